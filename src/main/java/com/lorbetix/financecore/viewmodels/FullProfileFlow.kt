/*
 * Converts each customer emitted by a source flow into a FullProfileData, one output per input in
 * order. A null customer yields a null profile rather than being skipped, and most fields copy
 * across one to one.
 */
package com.lorbetix.financecore.viewmodels

import com.lorbetix.financecore.models.Customer
import com.lorbetix.financecore.models.FullProfileData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FullProfileFlow(private val source: Flow<Customer?>) : Flow<FullProfileData?> {
    override suspend fun collect(collector: FlowCollector<FullProfileData?>) {
        // fullAddress joins address and town with ", " and nokName joins next-of-kin first name
        // and surname with a space; a null part prints as "null", so address "1 Main St" with no
        // town gives "1 Main St, null".
        source.collect { customer ->
            collector.emit(customer?.let { c ->
                FullProfileData(
                    id = c.id, customerNumber = c.customerNumber, fullName = c.customer,
                    email = c.email, phone = c.phone, status = c.status, verificationStatus = c.verificationStatus,
                    profilePicturePath = c.profilePicture, income = c.income, title = c.title,
                    firstName = c.firstName, surname = c.surname, idType = c.idType,
                    idNumber = c.idNumber, dob = c.dob, fullAddress = "${c.address}, ${c.town}",
                    province = c.province, nokName = "${c.nokFirstName} ${c.nokSurname}",
                    nokMobile = c.nokMobilePhone, nokEmail = c.nokEmail, nokTown = c.nokTown, nokAddress = c.nokPhysicalAddress,
                    employerName = c.employerName, employeeNo = c.employeeNo, jobTitle = c.jobTitle,
                    yearsInEmployment = c.yearsInEmployment, retirementYear = c.retirementYear,
                    employmentType = c.employmentType, employerTown = c.employerTown, employerAddress = c.employerAddress
                )
            })
        }
    }
}
