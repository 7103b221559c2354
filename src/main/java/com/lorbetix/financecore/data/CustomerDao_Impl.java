/*
 * Maps the customers SQLite table to Customer objects for a Room database. Whole-row inserts and
 * updates go through two entity adapters that bind all 55 columns, narrow edits go through
 * reusable shared statements, and two reads rebuild a Customer from a cursor row. Each write is a
 * Kotlin suspend call that CoroutinesRoom.execute runs with its in-transaction flag set, wrapped
 * in beginTransaction, setTransactionSuccessful and endTransaction, so a throw rolls the change
 * back. getLiveCustomer returns a Flow that runs its query again whenever the customers table is
 * invalidated, while getCustomerById runs once and returns null when no row matches. The
 * has_accepted_terms column is the one value passed through the DAO's own Converters instance in
 * both directions.
 */
package com.lorbetix.financecore.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorbetix.financecore.models.Customer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Silences unchecked and deprecation warnings across the whole class; no runtime behaviour depends
 * on it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomerDao_Impl implements CustomerDao {
  // Database that every adapter and shared statement is tied to, and the target of each
  // beginTransaction, endTransaction and query call below.
  private final RoomDatabase __db;

  // Writes a whole Customer with INSERT OR REPLACE; only insertCustomer uses it.
  private final EntityInsertionAdapter<Customer> __insertionAdapterOfCustomer;

  // Writes a whole Customer over the stored row that has the same id; only updateCustomer uses it.
  private final EntityDeletionOrUpdateAdapter<Customer> __updateAdapterOfCustomer;

  // Statement for updateTermsAcceptance. Its SQL has no WHERE clause, so it touches every row in
  // customers.
  private final SharedSQLiteStatement __preparedStmtOfUpdateTermsAcceptance;

  // Statement for clearCustomer, which empties the table.
  private final SharedSQLiteStatement __preparedStmtOfClearCustomer;

  // Statement for updateCustomerStatus, with two parameters: status first, then id.
  private final SharedSQLiteStatement __preparedStmtOfUpdateCustomerStatus;

  // Statement for updateFullEmploymentInfo: seven column values followed by the id, eight
  // parameters in all.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFullEmploymentInfo;

  // Statement shared by updateProfilePicture and updateLocalProfilePicture, which run the same SQL
  // with the same two parameters.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProfilePicture;

  // Statement for updatePersonalDetails: address, then province, then id.
  private final SharedSQLiteStatement __preparedStmtOfUpdatePersonalDetails;

  // The DAO's own Converters instance. It turns the has_accepted_terms Boolean into the int that
  // is stored and back again. It is created here instead of being supplied to the database, and
  // getRequiredConverters accordingly reports none.
  private final Converters __converters = new Converters();

  // Builds every adapter and shared statement up front. Each one only keeps its database and SQL
  // text, and no SQL runs during construction.
  public CustomerDao_Impl(@NonNull final RoomDatabase __db) {
    // Kept for the transactions and queries that every method below opens on it.
    this.__db = __db;
    // Insertion adapter: createQuery supplies the SQL, and bind fills its 55 placeholders from one
    // Customer in column order.
    this.__insertionAdapterOfCustomer = new EntityInsertionAdapter<Customer>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Lists 55 columns and 55 placeholders, and the Nth column name matches bind index N.
        // Adding or reordering a column therefore means changing this list, the placeholder count
        // and every index in bind together. OR REPLACE means that when the new row clashes with an
        // existing one on a primary-key or unique constraint, the old row is deleted and this one
        // is written. Repeated inserts of one customer therefore do not fail.
        return "INSERT OR REPLACE INTO `customers` (`id`,`customer_number`,`customer`,`title`,`surname`,`first_name`,`middle_name`,`email`,`phone`,`office_phone`,`dob`,`address`,`town`,`province`,`cgroup`,`idtype`,`id_number`,`income`,`status`,`verification_status`,`current_credit_score`,`credit_limit`,`available_credit`,`has_accepted_terms`,`branchid`,`companyid`,`profile_picture`,`nrc_front_path`,`nrc_back_path`,`nok_first_name`,`nok_surname`,`nok_mobile_phone`,`nok_phone`,`nok_telephone`,`nok_physical_address`,`nok_postal_address`,`nok_town`,`nok_province`,`nok_country`,`nok_email`,`job_title`,`employer_name`,`employer_address`,`employer_postal_address`,`employer_town`,`employer_province`,`employment_type`,`contract_expiry_date`,`created_at`,`updated_at`,`last_login_at`,`email_verified_at`,`employee_no`,`years_in_employment`,`retirement_year`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Binds one Customer to the insert. Each nullable getter is tested first, so a Kotlin null
      // becomes SQL NULL through bindNull instead of being passed to bindString, bindDouble or
      // bindLong.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final Customer entity) {
        // id has no null branch and is read back as a plain int, so it always binds a number; the
        // int is widened to long by bindLong. Example: id 42 binds 42 at index 1.
        statement.bindLong(1, entity.getId());
        // Text fields follow one pattern from here on: null binds NULL, and any other value binds
        // the string exactly as held by the Customer.
        if (entity.getCustomerNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCustomerNumber());
        }
        if (entity.getCustomer() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCustomer());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
        if (entity.getSurname() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSurname());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFirstName());
        }
        if (entity.getMiddleName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getMiddleName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getEmail());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getPhone());
        }
        if (entity.getOfficePhone() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getOfficePhone());
        }
        if (entity.getDob() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getDob());
        }
        if (entity.getAddress() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getAddress());
        }
        if (entity.getTown() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getTown());
        }
        if (entity.getProvince() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getProvince());
        }
        if (entity.getCustomerGroup() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getCustomerGroup());
        }
        if (entity.getIdType() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getIdType());
        }
        if (entity.getIdNumber() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getIdNumber());
        }
        // income is a nullable Double bound with bindDouble. For example, 1500.5 binds as the real
        // 1500.5 and null binds as NULL, so a missing income stays distinct from 0.0.
        if (entity.getIncome() == null) {
          statement.bindNull(18);
        } else {
          statement.bindDouble(18, entity.getIncome());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getStatus());
        }
        if (entity.getVerificationStatus() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getVerificationStatus());
        }
        // The credit score is a nullable Integer that is unboxed for bindLong. The null check must
        // come first, because unboxing a null Integer throws a NullPointerException.
        if (entity.getCurrentCreditScore() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getCurrentCreditScore());
        }
        // credit_limit and available_credit follow the same nullable Double pattern, at indexes 22
        // and 23.
        if (entity.getCreditLimit() == null) {
          statement.bindNull(22);
        } else {
          statement.bindDouble(22, entity.getCreditLimit());
        }
        if (entity.getAvailableCredit() == null) {
          statement.bindNull(23);
        } else {
          statement.bindDouble(23, entity.getAvailableCredit());
        }
        // has_accepted_terms is bound with no null branch. The Boolean goes through
        // __converters.fromBoolean, and the int it returns is stored at index 24.
        // updateTermsAcceptance uses the same conversion, so rows written either way read back
        // alike through toBoolean.
        final int _tmp = __converters.fromBoolean(entity.getHasAcceptedTerms());
        statement.bindLong(24, _tmp);
        // branchid and companyid are nullable Integers bound as longs at indexes 25 and 26.
        if (entity.getBranchid() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.getBranchid());
        }
        if (entity.getCompanyid() == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, entity.getCompanyid());
        }
        // profile_picture at index 27 is the same column that the two profile-picture update
        // methods overwrite later.
        if (entity.getProfilePicture() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getProfilePicture());
        }
        // nrc_front_path and nrc_back_path take indexes 28 and 29 as plain text; nothing here
        // reads or checks the paths.
        if (entity.getNrcFrontPath() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getNrcFrontPath());
        }
        if (entity.getNrcBackPath() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getNrcBackPath());
        }
        // The eleven nok_ columns take indexes 30 to 40 in the order of the column list, each with
        // the same null-to-NULL rule.
        if (entity.getNokFirstName() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getNokFirstName());
        }
        if (entity.getNokSurname() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getNokSurname());
        }
        if (entity.getNokMobilePhone() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getNokMobilePhone());
        }
        if (entity.getNokPhone() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getNokPhone());
        }
        if (entity.getNokTelephone() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getNokTelephone());
        }
        if (entity.getNokPhysicalAddress() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getNokPhysicalAddress());
        }
        if (entity.getNokPostalAddress() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getNokPostalAddress());
        }
        if (entity.getNokTown() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getNokTown());
        }
        if (entity.getNokProvince() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.getNokProvince());
        }
        if (entity.getNokCountry() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.getNokCountry());
        }
        if (entity.getNokEmail() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getNokEmail());
        }
        // Indexes 41 to 48 hold the job and employer columns. Of these, updateFullEmploymentInfo
        // rewrites job_title, employer_name, employment_type and contract_expiry_date, but not the
        // employer address, postal address, town or province.
        if (entity.getJobTitle() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getJobTitle());
        }
        if (entity.getEmployerName() == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, entity.getEmployerName());
        }
        if (entity.getEmployerAddress() == null) {
          statement.bindNull(43);
        } else {
          statement.bindString(43, entity.getEmployerAddress());
        }
        if (entity.getEmployerPostalAddress() == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.getEmployerPostalAddress());
        }
        if (entity.getEmployerTown() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, entity.getEmployerTown());
        }
        if (entity.getEmployerProvince() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getEmployerProvince());
        }
        if (entity.getEmploymentType() == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.getEmploymentType());
        }
        if (entity.getContractExpiryDate() == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, entity.getContractExpiryDate());
        }
        // created_at through email_verified_at (indexes 49 to 52) are stored as plain text. No
        // parsing or formatting happens here, so the column gets exactly the string the Customer
        // holds.
        if (entity.getCreatedAt() == null) {
          statement.bindNull(49);
        } else {
          statement.bindString(49, entity.getCreatedAt());
        }
        if (entity.getUpdatedAt() == null) {
          statement.bindNull(50);
        } else {
          statement.bindString(50, entity.getUpdatedAt());
        }
        if (entity.getLastLoginAt() == null) {
          statement.bindNull(51);
        } else {
          statement.bindString(51, entity.getLastLoginAt());
        }
        if (entity.getEmailVerifiedAt() == null) {
          statement.bindNull(52);
        } else {
          statement.bindString(52, entity.getEmailVerifiedAt());
        }
        // employee_no is text at index 53, unlike years_in_employment and retirement_year, which
        // follow it as numbers.
        if (entity.getEmployeeNo() == null) {
          statement.bindNull(53);
        } else {
          statement.bindString(53, entity.getEmployeeNo());
        }
        // years_in_employment and retirement_year close the list at indexes 54 and 55. Index 55 is
        // the last placeholder, matching the count in createQuery.
        if (entity.getYearsInEmployment() == null) {
          statement.bindNull(54);
        } else {
          statement.bindLong(54, entity.getYearsInEmployment());
        }
        if (entity.getRetirementYear() == null) {
          statement.bindNull(55);
        } else {
          statement.bindLong(55, entity.getRetirementYear());
        }
      }
    };
    // Update adapter: the same column bindings as the insert, plus one more for the WHERE id.
    // updateCustomer uses it through handle.
    this.__updateAdapterOfCustomer = new EntityDeletionOrUpdateAdapter<Customer>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR ABORT rewrites every column of the row whose id matches. If no row matches,
        // nothing changes and no error is raised. A constraint violation aborts the statement and
        // throws, so updateCustomer never marks its transaction successful. The SET list holds 55
        // placeholders and the WHERE clause one more, 56 in all.
        return "UPDATE OR ABORT `customers` SET `id` = ?,`customer_number` = ?,`customer` = ?,`title` = ?,`surname` = ?,`first_name` = ?,`middle_name` = ?,`email` = ?,`phone` = ?,`office_phone` = ?,`dob` = ?,`address` = ?,`town` = ?,`province` = ?,`cgroup` = ?,`idtype` = ?,`id_number` = ?,`income` = ?,`status` = ?,`verification_status` = ?,`current_credit_score` = ?,`credit_limit` = ?,`available_credit` = ?,`has_accepted_terms` = ?,`branchid` = ?,`companyid` = ?,`profile_picture` = ?,`nrc_front_path` = ?,`nrc_back_path` = ?,`nok_first_name` = ?,`nok_surname` = ?,`nok_mobile_phone` = ?,`nok_phone` = ?,`nok_telephone` = ?,`nok_physical_address` = ?,`nok_postal_address` = ?,`nok_town` = ?,`nok_province` = ?,`nok_country` = ?,`nok_email` = ?,`job_title` = ?,`employer_name` = ?,`employer_address` = ?,`employer_postal_address` = ?,`employer_town` = ?,`employer_province` = ?,`employment_type` = ?,`contract_expiry_date` = ?,`created_at` = ?,`updated_at` = ?,`last_login_at` = ?,`email_verified_at` = ?,`employee_no` = ?,`years_in_employment` = ?,`retirement_year` = ? WHERE `id` = ?";
      }

      // Parameters 1 to 55 are bound exactly as in the insertion adapter's bind. The two methods
      // must stay in step, because a column added to one and not the other shifts every later
      // index.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final Customer entity) {
        // Index 1 sets id to the entity's own id, so the row keeps its key; the same id is bound
        // again at 56 for the WHERE clause.
        statement.bindLong(1, entity.getId());
        if (entity.getCustomerNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getCustomerNumber());
        }
        if (entity.getCustomer() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getCustomer());
        }
        if (entity.getTitle() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getTitle());
        }
        if (entity.getSurname() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getSurname());
        }
        if (entity.getFirstName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getFirstName());
        }
        if (entity.getMiddleName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getMiddleName());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getEmail());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getPhone());
        }
        if (entity.getOfficePhone() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getOfficePhone());
        }
        if (entity.getDob() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getDob());
        }
        if (entity.getAddress() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getAddress());
        }
        if (entity.getTown() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getTown());
        }
        if (entity.getProvince() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getProvince());
        }
        if (entity.getCustomerGroup() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getCustomerGroup());
        }
        if (entity.getIdType() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getIdType());
        }
        if (entity.getIdNumber() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getIdNumber());
        }
        if (entity.getIncome() == null) {
          statement.bindNull(18);
        } else {
          statement.bindDouble(18, entity.getIncome());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getStatus());
        }
        if (entity.getVerificationStatus() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getVerificationStatus());
        }
        if (entity.getCurrentCreditScore() == null) {
          statement.bindNull(21);
        } else {
          statement.bindLong(21, entity.getCurrentCreditScore());
        }
        if (entity.getCreditLimit() == null) {
          statement.bindNull(22);
        } else {
          statement.bindDouble(22, entity.getCreditLimit());
        }
        if (entity.getAvailableCredit() == null) {
          statement.bindNull(23);
        } else {
          statement.bindDouble(23, entity.getAvailableCredit());
        }
        // Same Boolean conversion as in the insert, at the same index 24, so both paths store the
        // same int for the same flag.
        final int _tmp = __converters.fromBoolean(entity.getHasAcceptedTerms());
        statement.bindLong(24, _tmp);
        if (entity.getBranchid() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.getBranchid());
        }
        if (entity.getCompanyid() == null) {
          statement.bindNull(26);
        } else {
          statement.bindLong(26, entity.getCompanyid());
        }
        if (entity.getProfilePicture() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getProfilePicture());
        }
        if (entity.getNrcFrontPath() == null) {
          statement.bindNull(28);
        } else {
          statement.bindString(28, entity.getNrcFrontPath());
        }
        if (entity.getNrcBackPath() == null) {
          statement.bindNull(29);
        } else {
          statement.bindString(29, entity.getNrcBackPath());
        }
        if (entity.getNokFirstName() == null) {
          statement.bindNull(30);
        } else {
          statement.bindString(30, entity.getNokFirstName());
        }
        if (entity.getNokSurname() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getNokSurname());
        }
        if (entity.getNokMobilePhone() == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, entity.getNokMobilePhone());
        }
        if (entity.getNokPhone() == null) {
          statement.bindNull(33);
        } else {
          statement.bindString(33, entity.getNokPhone());
        }
        if (entity.getNokTelephone() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getNokTelephone());
        }
        if (entity.getNokPhysicalAddress() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getNokPhysicalAddress());
        }
        if (entity.getNokPostalAddress() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getNokPostalAddress());
        }
        if (entity.getNokTown() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getNokTown());
        }
        if (entity.getNokProvince() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.getNokProvince());
        }
        if (entity.getNokCountry() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.getNokCountry());
        }
        if (entity.getNokEmail() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getNokEmail());
        }
        if (entity.getJobTitle() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getJobTitle());
        }
        if (entity.getEmployerName() == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, entity.getEmployerName());
        }
        if (entity.getEmployerAddress() == null) {
          statement.bindNull(43);
        } else {
          statement.bindString(43, entity.getEmployerAddress());
        }
        if (entity.getEmployerPostalAddress() == null) {
          statement.bindNull(44);
        } else {
          statement.bindString(44, entity.getEmployerPostalAddress());
        }
        if (entity.getEmployerTown() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, entity.getEmployerTown());
        }
        if (entity.getEmployerProvince() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getEmployerProvince());
        }
        if (entity.getEmploymentType() == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.getEmploymentType());
        }
        if (entity.getContractExpiryDate() == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, entity.getContractExpiryDate());
        }
        if (entity.getCreatedAt() == null) {
          statement.bindNull(49);
        } else {
          statement.bindString(49, entity.getCreatedAt());
        }
        if (entity.getUpdatedAt() == null) {
          statement.bindNull(50);
        } else {
          statement.bindString(50, entity.getUpdatedAt());
        }
        if (entity.getLastLoginAt() == null) {
          statement.bindNull(51);
        } else {
          statement.bindString(51, entity.getLastLoginAt());
        }
        if (entity.getEmailVerifiedAt() == null) {
          statement.bindNull(52);
        } else {
          statement.bindString(52, entity.getEmailVerifiedAt());
        }
        if (entity.getEmployeeNo() == null) {
          statement.bindNull(53);
        } else {
          statement.bindString(53, entity.getEmployeeNo());
        }
        if (entity.getYearsInEmployment() == null) {
          statement.bindNull(54);
        } else {
          statement.bindLong(54, entity.getYearsInEmployment());
        }
        if (entity.getRetirementYear() == null) {
          statement.bindNull(55);
        } else {
          statement.bindLong(55, entity.getRetirementYear());
        }
        // Parameter 56 is the WHERE id. Example: a Customer with id 7 binds 7 at both 1 and 56, so
        // only row 7 is updated and its id stays 7.
        statement.bindLong(56, entity.getId());
      }
    };
    // Each shared statement below holds only its SQL. It is compiled on first acquire and lent out
    // again after each release.
    this.__preparedStmtOfUpdateTermsAcceptance = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so when customers holds several rows, all of them get the same
        // has_accepted_terms value.
        final String _query = "UPDATE customers SET has_accepted_terms = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearCustomer = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes every row; on an already empty table it changes nothing.
        final String _query = "DELETE FROM customers";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCustomerStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Parameter 1 is the new status text and 2 is the id; an id with no row updates zero rows.
        final String _query = "UPDATE customers SET status = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFullEmploymentInfo = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Updates seven columns of one row and leaves the rest as they were, including the
        // employer address, town and province. The line breaks and indentation inside the string
        // are only whitespace to SQLite. Parameters 1 to 7 follow the SET order, and 8 is the id.
        final String _query = "\n"
                + "        UPDATE customers SET \n"
                + "        job_title = ?, \n"
                + "        employer_name = ?, \n"
                + "        employment_type = ?,\n"
                + "        employee_no = ?,\n"
                + "        years_in_employment = ?,\n"
                + "        retirement_year = ?,\n"
                + "        contract_expiry_date = ?\n"
                + "        WHERE id = ?\n"
                + "    ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProfilePicture = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Shared by both profile-picture methods: parameter 1 is the path and 2 is the id.
        final String _query = "UPDATE customers SET profile_picture = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePersonalDetails = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Touches only address and province; town and every other location column keep their
        // stored values.
        final String _query = "UPDATE customers SET address = ?, province = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Java view of a Kotlin suspend function: the extra Continuation parameter and the Object return
  // carry the coroutine result. Inserts or replaces one customer inside a write transaction.
  @Override
  public Object insertCustomer(final Customer customer,
      final Continuation<? super Unit> continuation) {
    // The true flag tells CoroutinesRoom.execute that the work runs in a transaction, so Room runs
    // the Callable on its transaction executor. The Unit.INSTANCE the Callable returns becomes the
    // suspend call's result.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The order is begin, mark successful, then end. If insert throws,
        // setTransactionSuccessful is skipped, and endTransaction in the finally rolls the insert
        // back.
        __db.beginTransaction();
        try {
          // Binds the entity through the insertion adapter's bind and executes the INSERT OR
          // REPLACE.
          __insertionAdapterOfCustomer.insert(customer);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on both success and failure, so the transaction is never left open.
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Overwrites every column of the stored row whose id equals customer's id. If there is no such
  // row, the call still completes without error.
  @Override
  public Object updateCustomer(final Customer customer,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds through the update adapter and runs the UPDATE. It returns the
          // affected-row count, which is not used, so a missing id goes unnoticed.
          __updateAdapterOfCustomer.handle(customer);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Sets has_accepted_terms on every row of customers to the converted form of accepted, inside a
  // write transaction.
  @Override
  public Object updateTermsAcceptance(final boolean accepted,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement. It must be released exactly once, which
        // the outer finally guarantees.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTermsAcceptance.acquire();
        int _argIndex = 1;
        // Uses the same fromBoolean conversion as the entity adapters, so a row written here reads
        // back the same way through toBoolean.
        final int _tmp = __converters.fromBoolean(accepted);
        _stmt.bindLong(_argIndex, _tmp);
        // Binding happens before the transaction opens. The outer try ends in release and the
        // inner one in endTransaction, so both run if executeUpdateDelete throws, with the
        // transaction ended first.
        try {
          __db.beginTransaction();
          try {
            // Runs the UPDATE; the changed-row count it returns is ignored.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returns the statement for reuse. Without this, the statement would stay marked as in
          // use, and each later acquire would compile a fresh copy instead of sharing it.
          __preparedStmtOfUpdateTermsAcceptance.release(_stmt);
        }
      }
    }, continuation);
  }

  // Removes all customer rows inside a write transaction. Nothing is bound, because the DELETE has
  // no parameters.
  @Override
  public Object clearCustomer(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The same acquire, execute, release pattern as the other shared statements, with nothing
        // to bind in between.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearCustomer.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearCustomer.release(_stmt);
        }
      }
    }, continuation);
  }

  // Sets status on the row whose id is customerId; zero rows change if no row has that id.
  @Override
  public Object updateCustomerStatus(final int customerId, final String newStatus,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCustomerStatus.acquire();
        int _argIndex = 1;
        // newStatus goes to bindString with no null branch, unlike the optional values in
        // updateFullEmploymentInfo, so callers must pass a non-null status.
        _stmt.bindString(_argIndex, newStatus);
        _argIndex = 2;
        // customerId is widened to long for parameter 2, the WHERE id.
        _stmt.bindLong(_argIndex, customerId);
        try {
          // If executeUpdateDelete throws, the transaction rolls back and the exception reaches
          // whoever awaited the suspend call.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateCustomerStatus.release(_stmt);
        }
      }
    }, continuation);
  }

  // Rewrites the seven employment columns of one row. Example: customerId 12 with retirementYear
  // null and contractExpiry null binds NULL at parameters 6 and 7 and 12 at parameter 8, clearing
  // both columns on row 12.
  @Override
  public Object updateFullEmploymentInfo(final int customerId, final String jobTitle,
      final String employerName, final String employmentType, final String employeeNo,
      final int yearsInEmployment, final Integer retirementYear, final String contractExpiry,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Parameters are bound in the SET order of the SQL, with the id last.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFullEmploymentInfo.acquire();
        int _argIndex = 1;
        // jobTitle, employerName and employmentType go to bindString without null checks, so they
        // are required. employeeNo, retirementYear and contractExpiry below may be null.
        _stmt.bindString(_argIndex, jobTitle);
        _argIndex = 2;
        _stmt.bindString(_argIndex, employerName);
        _argIndex = 3;
        _stmt.bindString(_argIndex, employmentType);
        _argIndex = 4;
        // A null employeeNo writes NULL, clearing any stored number rather than keeping the old
        // one.
        if (employeeNo == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, employeeNo);
        }
        _argIndex = 5;
        // yearsInEmployment is a primitive int here and always binds a number. The Customer field
        // is nullable, but this method cannot store NULL in that column.
        _stmt.bindLong(_argIndex, yearsInEmployment);
        _argIndex = 6;
        // retirementYear is a boxed Integer: null binds NULL, and any other value is unboxed for
        // bindLong. Testing first avoids unboxing null.
        if (retirementYear == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, retirementYear);
        }
        _argIndex = 7;
        // contractExpiry follows the same rule as employeeNo: null clears the stored date.
        if (contractExpiry == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, contractExpiry);
        }
        _argIndex = 8;
        // Parameter 8 is the WHERE id.
        _stmt.bindLong(_argIndex, customerId);
        // The transaction runs after all eight parameters are bound, so a failure while binding
        // leaves the table untouched and still releases nothing twice.
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateFullEmploymentInfo.release(_stmt);
        }
      }
    }, continuation);
  }

  // Stores path in profile_picture for one row. path is bound with no null branch, so it must be
  // non-null.
  @Override
  public Object updateProfilePicture(final int customerId, final String path,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // This shared statement is also used by updateLocalProfilePicture, so changing its SQL
        // changes both methods.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProfilePicture.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, path);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, customerId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateProfilePicture.release(_stmt);
        }
      }
    }, continuation);
  }

  // Writes path into profile_picture of row customerId exactly as updateProfilePicture does,
  // through the same shared statement and the same two parameters.
  @Override
  public Object updateLocalProfilePicture(final int customerId, final String path,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquired from the profile-picture statement rather than a separate one, so this method
        // has no SQL of its own.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProfilePicture.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, path);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, customerId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateProfilePicture.release(_stmt);
        }
      }
    }, continuation);
  }

  // Sets address and province of one row. Both are bound with bindString and no null branch, so
  // both must be non-null.
  @Override
  public Object updatePersonalDetails(final int customerId, final String address,
      final String province, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePersonalDetails.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, address);
        _argIndex = 2;
        _stmt.bindString(_argIndex, province);
        _argIndex = 3;
        // Parameter 3 is the WHERE id; an id with no row changes nothing.
        _stmt.bindLong(_argIndex, customerId);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdatePersonalDetails.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns a Flow that emits the first customers row, or null while the table is empty. It runs
  // the query again after each change Room reports for the customers table.
  @Override
  public Flow<Customer> getLiveCustomer() {
    // LIMIT 1 without ORDER BY: when the table holds more than one row, SQLite decides which row
    // comes first.
    final String _sql = "SELECT * FROM customers LIMIT 1";
    // Acquired once for the Flow's lifetime rather than per query, because the Callable runs again
    // on every invalidation and needs the statement each time. It is released in finalize, not
    // after a run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false marks these reads as running outside a transaction. The table-name array is what Room
    // watches to decide when to run the Callable again, so a write to customers by any method here
    // leads to a new emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"customers"}, new Callable<Customer>() {
      @Override
      @Nullable
      public Customer call() throws Exception {
        // Runs the query on the database. false means the cursor is not copied into memory first,
        // and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looks up every column index by name before reading, so the code does not depend on the
          // column order of SELECT *. A missing column throws from getColumnIndexOrThrow, and the
          // finally still closes the cursor.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_number");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfMiddleName = CursorUtil.getColumnIndexOrThrow(_cursor, "middle_name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfOfficePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "office_phone");
          final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfTown = CursorUtil.getColumnIndexOrThrow(_cursor, "town");
          final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
          final int _cursorIndexOfCustomerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "cgroup");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "idtype");
          final int _cursorIndexOfIdNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "id_number");
          final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfVerificationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "verification_status");
          final int _cursorIndexOfCurrentCreditScore = CursorUtil.getColumnIndexOrThrow(_cursor, "current_credit_score");
          final int _cursorIndexOfCreditLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_limit");
          final int _cursorIndexOfAvailableCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "available_credit");
          final int _cursorIndexOfHasAcceptedTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "has_accepted_terms");
          final int _cursorIndexOfBranchid = CursorUtil.getColumnIndexOrThrow(_cursor, "branchid");
          final int _cursorIndexOfCompanyid = CursorUtil.getColumnIndexOrThrow(_cursor, "companyid");
          final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture");
          final int _cursorIndexOfNrcFrontPath = CursorUtil.getColumnIndexOrThrow(_cursor, "nrc_front_path");
          final int _cursorIndexOfNrcBackPath = CursorUtil.getColumnIndexOrThrow(_cursor, "nrc_back_path");
          final int _cursorIndexOfNokFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_first_name");
          final int _cursorIndexOfNokSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_surname");
          final int _cursorIndexOfNokMobilePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_mobile_phone");
          final int _cursorIndexOfNokPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_phone");
          final int _cursorIndexOfNokTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_telephone");
          final int _cursorIndexOfNokPhysicalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_physical_address");
          final int _cursorIndexOfNokPostalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_postal_address");
          final int _cursorIndexOfNokTown = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_town");
          final int _cursorIndexOfNokProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_province");
          final int _cursorIndexOfNokCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_country");
          final int _cursorIndexOfNokEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_email");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "job_title");
          final int _cursorIndexOfEmployerName = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_name");
          final int _cursorIndexOfEmployerAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_address");
          final int _cursorIndexOfEmployerPostalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_postal_address");
          final int _cursorIndexOfEmployerTown = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_town");
          final int _cursorIndexOfEmployerProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_province");
          final int _cursorIndexOfEmploymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "employment_type");
          final int _cursorIndexOfContractExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_expiry_date");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfLastLoginAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_login_at");
          final int _cursorIndexOfEmailVerifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "email_verified_at");
          final int _cursorIndexOfEmployeeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_no");
          final int _cursorIndexOfYearsInEmployment = CursorUtil.getColumnIndexOrThrow(_cursor, "years_in_employment");
          final int _cursorIndexOfRetirementYear = CursorUtil.getColumnIndexOrThrow(_cursor, "retirement_year");
          // Declared final and assigned on exactly one branch: a Customer when a row exists, null
          // otherwise.
          final Customer _result;
          // moveToFirst returns false for an empty result, which is how an empty table yields
          // null.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            // id is read without a null check, matching the adapters, which never bind NULL there.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCustomerNumber;
            // Each nullable text column is tested with isNull first, so SQL NULL becomes a Kotlin
            // null instead of whatever getString returns for NULL.
            if (_cursor.isNull(_cursorIndexOfCustomerNumber)) {
              _tmpCustomerNumber = null;
            } else {
              _tmpCustomerNumber = _cursor.getString(_cursorIndexOfCustomerNumber);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpSurname;
            if (_cursor.isNull(_cursorIndexOfSurname)) {
              _tmpSurname = null;
            } else {
              _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpMiddleName;
            if (_cursor.isNull(_cursorIndexOfMiddleName)) {
              _tmpMiddleName = null;
            } else {
              _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpOfficePhone;
            if (_cursor.isNull(_cursorIndexOfOfficePhone)) {
              _tmpOfficePhone = null;
            } else {
              _tmpOfficePhone = _cursor.getString(_cursorIndexOfOfficePhone);
            }
            final String _tmpDob;
            if (_cursor.isNull(_cursorIndexOfDob)) {
              _tmpDob = null;
            } else {
              _tmpDob = _cursor.getString(_cursorIndexOfDob);
            }
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final String _tmpTown;
            if (_cursor.isNull(_cursorIndexOfTown)) {
              _tmpTown = null;
            } else {
              _tmpTown = _cursor.getString(_cursorIndexOfTown);
            }
            final String _tmpProvince;
            if (_cursor.isNull(_cursorIndexOfProvince)) {
              _tmpProvince = null;
            } else {
              _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
            }
            final String _tmpCustomerGroup;
            if (_cursor.isNull(_cursorIndexOfCustomerGroup)) {
              _tmpCustomerGroup = null;
            } else {
              _tmpCustomerGroup = _cursor.getString(_cursorIndexOfCustomerGroup);
            }
            final String _tmpIdType;
            if (_cursor.isNull(_cursorIndexOfIdType)) {
              _tmpIdType = null;
            } else {
              _tmpIdType = _cursor.getString(_cursorIndexOfIdType);
            }
            final String _tmpIdNumber;
            if (_cursor.isNull(_cursorIndexOfIdNumber)) {
              _tmpIdNumber = null;
            } else {
              _tmpIdNumber = _cursor.getString(_cursorIndexOfIdNumber);
            }
            // What getDouble returns for NULL is left to the cursor implementation, so isNull is
            // checked first to keep a missing income distinct from a number such as 0.0.
            final Double _tmpIncome;
            if (_cursor.isNull(_cursorIndexOfIncome)) {
              _tmpIncome = null;
            } else {
              _tmpIncome = _cursor.getDouble(_cursorIndexOfIncome);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpVerificationStatus;
            if (_cursor.isNull(_cursorIndexOfVerificationStatus)) {
              _tmpVerificationStatus = null;
            } else {
              _tmpVerificationStatus = _cursor.getString(_cursorIndexOfVerificationStatus);
            }
            // Integer columns get the same guard before getInt, so a NULL score stays null rather
            // than becoming a number.
            final Integer _tmpCurrentCreditScore;
            if (_cursor.isNull(_cursorIndexOfCurrentCreditScore)) {
              _tmpCurrentCreditScore = null;
            } else {
              _tmpCurrentCreditScore = _cursor.getInt(_cursorIndexOfCurrentCreditScore);
            }
            final Double _tmpCreditLimit;
            if (_cursor.isNull(_cursorIndexOfCreditLimit)) {
              _tmpCreditLimit = null;
            } else {
              _tmpCreditLimit = _cursor.getDouble(_cursorIndexOfCreditLimit);
            }
            final Double _tmpAvailableCredit;
            if (_cursor.isNull(_cursorIndexOfAvailableCredit)) {
              _tmpAvailableCredit = null;
            } else {
              _tmpAvailableCredit = _cursor.getDouble(_cursorIndexOfAvailableCredit);
            }
            // has_accepted_terms is read with getInt and no isNull check, then passed to
            // __converters.toBoolean. The Customer gets a plain boolean that is never null.
            final boolean _tmpHasAcceptedTerms;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasAcceptedTerms);
            _tmpHasAcceptedTerms = __converters.toBoolean(_tmp);
            final Integer _tmpBranchid;
            if (_cursor.isNull(_cursorIndexOfBranchid)) {
              _tmpBranchid = null;
            } else {
              _tmpBranchid = _cursor.getInt(_cursorIndexOfBranchid);
            }
            final Integer _tmpCompanyid;
            if (_cursor.isNull(_cursorIndexOfCompanyid)) {
              _tmpCompanyid = null;
            } else {
              _tmpCompanyid = _cursor.getInt(_cursorIndexOfCompanyid);
            }
            final String _tmpProfilePicture;
            if (_cursor.isNull(_cursorIndexOfProfilePicture)) {
              _tmpProfilePicture = null;
            } else {
              _tmpProfilePicture = _cursor.getString(_cursorIndexOfProfilePicture);
            }
            final String _tmpNrcFrontPath;
            if (_cursor.isNull(_cursorIndexOfNrcFrontPath)) {
              _tmpNrcFrontPath = null;
            } else {
              _tmpNrcFrontPath = _cursor.getString(_cursorIndexOfNrcFrontPath);
            }
            final String _tmpNrcBackPath;
            if (_cursor.isNull(_cursorIndexOfNrcBackPath)) {
              _tmpNrcBackPath = null;
            } else {
              _tmpNrcBackPath = _cursor.getString(_cursorIndexOfNrcBackPath);
            }
            final String _tmpNokFirstName;
            if (_cursor.isNull(_cursorIndexOfNokFirstName)) {
              _tmpNokFirstName = null;
            } else {
              _tmpNokFirstName = _cursor.getString(_cursorIndexOfNokFirstName);
            }
            final String _tmpNokSurname;
            if (_cursor.isNull(_cursorIndexOfNokSurname)) {
              _tmpNokSurname = null;
            } else {
              _tmpNokSurname = _cursor.getString(_cursorIndexOfNokSurname);
            }
            final String _tmpNokMobilePhone;
            if (_cursor.isNull(_cursorIndexOfNokMobilePhone)) {
              _tmpNokMobilePhone = null;
            } else {
              _tmpNokMobilePhone = _cursor.getString(_cursorIndexOfNokMobilePhone);
            }
            final String _tmpNokPhone;
            if (_cursor.isNull(_cursorIndexOfNokPhone)) {
              _tmpNokPhone = null;
            } else {
              _tmpNokPhone = _cursor.getString(_cursorIndexOfNokPhone);
            }
            final String _tmpNokTelephone;
            if (_cursor.isNull(_cursorIndexOfNokTelephone)) {
              _tmpNokTelephone = null;
            } else {
              _tmpNokTelephone = _cursor.getString(_cursorIndexOfNokTelephone);
            }
            final String _tmpNokPhysicalAddress;
            if (_cursor.isNull(_cursorIndexOfNokPhysicalAddress)) {
              _tmpNokPhysicalAddress = null;
            } else {
              _tmpNokPhysicalAddress = _cursor.getString(_cursorIndexOfNokPhysicalAddress);
            }
            final String _tmpNokPostalAddress;
            if (_cursor.isNull(_cursorIndexOfNokPostalAddress)) {
              _tmpNokPostalAddress = null;
            } else {
              _tmpNokPostalAddress = _cursor.getString(_cursorIndexOfNokPostalAddress);
            }
            final String _tmpNokTown;
            if (_cursor.isNull(_cursorIndexOfNokTown)) {
              _tmpNokTown = null;
            } else {
              _tmpNokTown = _cursor.getString(_cursorIndexOfNokTown);
            }
            final String _tmpNokProvince;
            if (_cursor.isNull(_cursorIndexOfNokProvince)) {
              _tmpNokProvince = null;
            } else {
              _tmpNokProvince = _cursor.getString(_cursorIndexOfNokProvince);
            }
            final String _tmpNokCountry;
            if (_cursor.isNull(_cursorIndexOfNokCountry)) {
              _tmpNokCountry = null;
            } else {
              _tmpNokCountry = _cursor.getString(_cursorIndexOfNokCountry);
            }
            final String _tmpNokEmail;
            if (_cursor.isNull(_cursorIndexOfNokEmail)) {
              _tmpNokEmail = null;
            } else {
              _tmpNokEmail = _cursor.getString(_cursorIndexOfNokEmail);
            }
            final String _tmpJobTitle;
            if (_cursor.isNull(_cursorIndexOfJobTitle)) {
              _tmpJobTitle = null;
            } else {
              _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            }
            final String _tmpEmployerName;
            if (_cursor.isNull(_cursorIndexOfEmployerName)) {
              _tmpEmployerName = null;
            } else {
              _tmpEmployerName = _cursor.getString(_cursorIndexOfEmployerName);
            }
            final String _tmpEmployerAddress;
            if (_cursor.isNull(_cursorIndexOfEmployerAddress)) {
              _tmpEmployerAddress = null;
            } else {
              _tmpEmployerAddress = _cursor.getString(_cursorIndexOfEmployerAddress);
            }
            final String _tmpEmployerPostalAddress;
            if (_cursor.isNull(_cursorIndexOfEmployerPostalAddress)) {
              _tmpEmployerPostalAddress = null;
            } else {
              _tmpEmployerPostalAddress = _cursor.getString(_cursorIndexOfEmployerPostalAddress);
            }
            final String _tmpEmployerTown;
            if (_cursor.isNull(_cursorIndexOfEmployerTown)) {
              _tmpEmployerTown = null;
            } else {
              _tmpEmployerTown = _cursor.getString(_cursorIndexOfEmployerTown);
            }
            final String _tmpEmployerProvince;
            if (_cursor.isNull(_cursorIndexOfEmployerProvince)) {
              _tmpEmployerProvince = null;
            } else {
              _tmpEmployerProvince = _cursor.getString(_cursorIndexOfEmployerProvince);
            }
            final String _tmpEmploymentType;
            if (_cursor.isNull(_cursorIndexOfEmploymentType)) {
              _tmpEmploymentType = null;
            } else {
              _tmpEmploymentType = _cursor.getString(_cursorIndexOfEmploymentType);
            }
            final String _tmpContractExpiryDate;
            if (_cursor.isNull(_cursorIndexOfContractExpiryDate)) {
              _tmpContractExpiryDate = null;
            } else {
              _tmpContractExpiryDate = _cursor.getString(_cursorIndexOfContractExpiryDate);
            }
            final String _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            final String _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            final String _tmpLastLoginAt;
            if (_cursor.isNull(_cursorIndexOfLastLoginAt)) {
              _tmpLastLoginAt = null;
            } else {
              _tmpLastLoginAt = _cursor.getString(_cursorIndexOfLastLoginAt);
            }
            final String _tmpEmailVerifiedAt;
            if (_cursor.isNull(_cursorIndexOfEmailVerifiedAt)) {
              _tmpEmailVerifiedAt = null;
            } else {
              _tmpEmailVerifiedAt = _cursor.getString(_cursorIndexOfEmailVerifiedAt);
            }
            final String _tmpEmployeeNo;
            if (_cursor.isNull(_cursorIndexOfEmployeeNo)) {
              _tmpEmployeeNo = null;
            } else {
              _tmpEmployeeNo = _cursor.getString(_cursorIndexOfEmployeeNo);
            }
            final Integer _tmpYearsInEmployment;
            if (_cursor.isNull(_cursorIndexOfYearsInEmployment)) {
              _tmpYearsInEmployment = null;
            } else {
              _tmpYearsInEmployment = _cursor.getInt(_cursorIndexOfYearsInEmployment);
            }
            final Integer _tmpRetirementYear;
            if (_cursor.isNull(_cursorIndexOfRetirementYear)) {
              _tmpRetirementYear = null;
            } else {
              _tmpRetirementYear = _cursor.getInt(_cursorIndexOfRetirementYear);
            }
            // Passes all 55 values to the Customer constructor in column order. Argument order is
            // checked only by type, so two swapped String arguments would still compile and mix up
            // fields.
            _result = new Customer(_tmpId,_tmpCustomerNumber,_tmpCustomer,_tmpTitle,_tmpSurname,_tmpFirstName,_tmpMiddleName,_tmpEmail,_tmpPhone,_tmpOfficePhone,_tmpDob,_tmpAddress,_tmpTown,_tmpProvince,_tmpCustomerGroup,_tmpIdType,_tmpIdNumber,_tmpIncome,_tmpStatus,_tmpVerificationStatus,_tmpCurrentCreditScore,_tmpCreditLimit,_tmpAvailableCredit,_tmpHasAcceptedTerms,_tmpBranchid,_tmpCompanyid,_tmpProfilePicture,_tmpNrcFrontPath,_tmpNrcBackPath,_tmpNokFirstName,_tmpNokSurname,_tmpNokMobilePhone,_tmpNokPhone,_tmpNokTelephone,_tmpNokPhysicalAddress,_tmpNokPostalAddress,_tmpNokTown,_tmpNokProvince,_tmpNokCountry,_tmpNokEmail,_tmpJobTitle,_tmpEmployerName,_tmpEmployerAddress,_tmpEmployerPostalAddress,_tmpEmployerTown,_tmpEmployerProvince,_tmpEmploymentType,_tmpContractExpiryDate,_tmpCreatedAt,_tmpUpdatedAt,_tmpLastLoginAt,_tmpEmailVerifiedAt,_tmpEmployeeNo,_tmpYearsInEmployment,_tmpRetirementYear);
          } else {
            // An empty table yields null here. A later insert into customers triggers another run,
            // which replaces this null with the new row.
            _result = null;
          }
          return _result;
        } finally {
          // Closes the cursor on every path, including when a column lookup throws. The statement
          // stays open because the Flow may run the query again.
          _cursor.close();
        }
      }

      // finalize runs when the garbage collector reclaims this Callable, after the Flow no longer
      // holds it. That is the only point where the query statement is given back.
      @Override
      protected void finalize() {
        // Returns the RoomSQLiteQuery to Room's shared pool so later queries can reuse it.
        _statement.release();
      }
    });
  }

  // Suspend read of one customer by id; returns null when no row has that id.
  @Override
  public Object getCustomerById(final int id,
      final Continuation<? super Customer> continuation) {
    final String _sql = "SELECT * FROM customers WHERE id = ?";
    // One bind parameter, so the query is acquired with an argument count of 1 to match the single
    // placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound before the Callable is built, so the statement is ready when the read runs.
    // Example: id 5 binds 5 and matches only row 5.
    _statement.bindLong(_argIndex, id);
    // Passed to CoroutinesRoom.execute, which cancels it if the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks a read outside a transaction. It runs once and is not observed, unlike
    // getLiveCustomer.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Customer>() {
      @Override
      @Nullable
      public Customer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, exactly as in getLiveCustomer, so both reads
          // stay correct however SELECT * orders the columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCustomerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_number");
          final int _cursorIndexOfCustomer = CursorUtil.getColumnIndexOrThrow(_cursor, "customer");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "surname");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfMiddleName = CursorUtil.getColumnIndexOrThrow(_cursor, "middle_name");
          final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
          final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
          final int _cursorIndexOfOfficePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "office_phone");
          final int _cursorIndexOfDob = CursorUtil.getColumnIndexOrThrow(_cursor, "dob");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfTown = CursorUtil.getColumnIndexOrThrow(_cursor, "town");
          final int _cursorIndexOfProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "province");
          final int _cursorIndexOfCustomerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "cgroup");
          final int _cursorIndexOfIdType = CursorUtil.getColumnIndexOrThrow(_cursor, "idtype");
          final int _cursorIndexOfIdNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "id_number");
          final int _cursorIndexOfIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "income");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfVerificationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "verification_status");
          final int _cursorIndexOfCurrentCreditScore = CursorUtil.getColumnIndexOrThrow(_cursor, "current_credit_score");
          final int _cursorIndexOfCreditLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "credit_limit");
          final int _cursorIndexOfAvailableCredit = CursorUtil.getColumnIndexOrThrow(_cursor, "available_credit");
          final int _cursorIndexOfHasAcceptedTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "has_accepted_terms");
          final int _cursorIndexOfBranchid = CursorUtil.getColumnIndexOrThrow(_cursor, "branchid");
          final int _cursorIndexOfCompanyid = CursorUtil.getColumnIndexOrThrow(_cursor, "companyid");
          final int _cursorIndexOfProfilePicture = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_picture");
          final int _cursorIndexOfNrcFrontPath = CursorUtil.getColumnIndexOrThrow(_cursor, "nrc_front_path");
          final int _cursorIndexOfNrcBackPath = CursorUtil.getColumnIndexOrThrow(_cursor, "nrc_back_path");
          final int _cursorIndexOfNokFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_first_name");
          final int _cursorIndexOfNokSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_surname");
          final int _cursorIndexOfNokMobilePhone = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_mobile_phone");
          final int _cursorIndexOfNokPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_phone");
          final int _cursorIndexOfNokTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_telephone");
          final int _cursorIndexOfNokPhysicalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_physical_address");
          final int _cursorIndexOfNokPostalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_postal_address");
          final int _cursorIndexOfNokTown = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_town");
          final int _cursorIndexOfNokProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_province");
          final int _cursorIndexOfNokCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_country");
          final int _cursorIndexOfNokEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "nok_email");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "job_title");
          final int _cursorIndexOfEmployerName = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_name");
          final int _cursorIndexOfEmployerAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_address");
          final int _cursorIndexOfEmployerPostalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_postal_address");
          final int _cursorIndexOfEmployerTown = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_town");
          final int _cursorIndexOfEmployerProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_province");
          final int _cursorIndexOfEmploymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "employment_type");
          final int _cursorIndexOfContractExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_expiry_date");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfLastLoginAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_login_at");
          final int _cursorIndexOfEmailVerifiedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "email_verified_at");
          final int _cursorIndexOfEmployeeNo = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_no");
          final int _cursorIndexOfYearsInEmployment = CursorUtil.getColumnIndexOrThrow(_cursor, "years_in_employment");
          final int _cursorIndexOfRetirementYear = CursorUtil.getColumnIndexOrThrow(_cursor, "retirement_year");
          final Customer _result;
          // At most one row is read; moveToFirst returning false means no customer has that id.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            // id comes back as a plain int, matching the int parameter used to find it.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpCustomerNumber;
            if (_cursor.isNull(_cursorIndexOfCustomerNumber)) {
              _tmpCustomerNumber = null;
            } else {
              _tmpCustomerNumber = _cursor.getString(_cursorIndexOfCustomerNumber);
            }
            final String _tmpCustomer;
            if (_cursor.isNull(_cursorIndexOfCustomer)) {
              _tmpCustomer = null;
            } else {
              _tmpCustomer = _cursor.getString(_cursorIndexOfCustomer);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpSurname;
            if (_cursor.isNull(_cursorIndexOfSurname)) {
              _tmpSurname = null;
            } else {
              _tmpSurname = _cursor.getString(_cursorIndexOfSurname);
            }
            final String _tmpFirstName;
            if (_cursor.isNull(_cursorIndexOfFirstName)) {
              _tmpFirstName = null;
            } else {
              _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            }
            final String _tmpMiddleName;
            if (_cursor.isNull(_cursorIndexOfMiddleName)) {
              _tmpMiddleName = null;
            } else {
              _tmpMiddleName = _cursor.getString(_cursorIndexOfMiddleName);
            }
            final String _tmpEmail;
            if (_cursor.isNull(_cursorIndexOfEmail)) {
              _tmpEmail = null;
            } else {
              _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            }
            final String _tmpPhone;
            if (_cursor.isNull(_cursorIndexOfPhone)) {
              _tmpPhone = null;
            } else {
              _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
            }
            final String _tmpOfficePhone;
            if (_cursor.isNull(_cursorIndexOfOfficePhone)) {
              _tmpOfficePhone = null;
            } else {
              _tmpOfficePhone = _cursor.getString(_cursorIndexOfOfficePhone);
            }
            final String _tmpDob;
            if (_cursor.isNull(_cursorIndexOfDob)) {
              _tmpDob = null;
            } else {
              _tmpDob = _cursor.getString(_cursorIndexOfDob);
            }
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final String _tmpTown;
            if (_cursor.isNull(_cursorIndexOfTown)) {
              _tmpTown = null;
            } else {
              _tmpTown = _cursor.getString(_cursorIndexOfTown);
            }
            final String _tmpProvince;
            if (_cursor.isNull(_cursorIndexOfProvince)) {
              _tmpProvince = null;
            } else {
              _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
            }
            final String _tmpCustomerGroup;
            if (_cursor.isNull(_cursorIndexOfCustomerGroup)) {
              _tmpCustomerGroup = null;
            } else {
              _tmpCustomerGroup = _cursor.getString(_cursorIndexOfCustomerGroup);
            }
            final String _tmpIdType;
            if (_cursor.isNull(_cursorIndexOfIdType)) {
              _tmpIdType = null;
            } else {
              _tmpIdType = _cursor.getString(_cursorIndexOfIdType);
            }
            final String _tmpIdNumber;
            if (_cursor.isNull(_cursorIndexOfIdNumber)) {
              _tmpIdNumber = null;
            } else {
              _tmpIdNumber = _cursor.getString(_cursorIndexOfIdNumber);
            }
            final Double _tmpIncome;
            if (_cursor.isNull(_cursorIndexOfIncome)) {
              _tmpIncome = null;
            } else {
              _tmpIncome = _cursor.getDouble(_cursorIndexOfIncome);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpVerificationStatus;
            if (_cursor.isNull(_cursorIndexOfVerificationStatus)) {
              _tmpVerificationStatus = null;
            } else {
              _tmpVerificationStatus = _cursor.getString(_cursorIndexOfVerificationStatus);
            }
            final Integer _tmpCurrentCreditScore;
            if (_cursor.isNull(_cursorIndexOfCurrentCreditScore)) {
              _tmpCurrentCreditScore = null;
            } else {
              _tmpCurrentCreditScore = _cursor.getInt(_cursorIndexOfCurrentCreditScore);
            }
            final Double _tmpCreditLimit;
            if (_cursor.isNull(_cursorIndexOfCreditLimit)) {
              _tmpCreditLimit = null;
            } else {
              _tmpCreditLimit = _cursor.getDouble(_cursorIndexOfCreditLimit);
            }
            final Double _tmpAvailableCredit;
            if (_cursor.isNull(_cursorIndexOfAvailableCredit)) {
              _tmpAvailableCredit = null;
            } else {
              _tmpAvailableCredit = _cursor.getDouble(_cursorIndexOfAvailableCredit);
            }
            // Same rule as in getLiveCustomer: the int is converted with toBoolean and is never
            // treated as null.
            final boolean _tmpHasAcceptedTerms;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasAcceptedTerms);
            _tmpHasAcceptedTerms = __converters.toBoolean(_tmp);
            final Integer _tmpBranchid;
            if (_cursor.isNull(_cursorIndexOfBranchid)) {
              _tmpBranchid = null;
            } else {
              _tmpBranchid = _cursor.getInt(_cursorIndexOfBranchid);
            }
            final Integer _tmpCompanyid;
            if (_cursor.isNull(_cursorIndexOfCompanyid)) {
              _tmpCompanyid = null;
            } else {
              _tmpCompanyid = _cursor.getInt(_cursorIndexOfCompanyid);
            }
            final String _tmpProfilePicture;
            if (_cursor.isNull(_cursorIndexOfProfilePicture)) {
              _tmpProfilePicture = null;
            } else {
              _tmpProfilePicture = _cursor.getString(_cursorIndexOfProfilePicture);
            }
            final String _tmpNrcFrontPath;
            if (_cursor.isNull(_cursorIndexOfNrcFrontPath)) {
              _tmpNrcFrontPath = null;
            } else {
              _tmpNrcFrontPath = _cursor.getString(_cursorIndexOfNrcFrontPath);
            }
            final String _tmpNrcBackPath;
            if (_cursor.isNull(_cursorIndexOfNrcBackPath)) {
              _tmpNrcBackPath = null;
            } else {
              _tmpNrcBackPath = _cursor.getString(_cursorIndexOfNrcBackPath);
            }
            final String _tmpNokFirstName;
            if (_cursor.isNull(_cursorIndexOfNokFirstName)) {
              _tmpNokFirstName = null;
            } else {
              _tmpNokFirstName = _cursor.getString(_cursorIndexOfNokFirstName);
            }
            final String _tmpNokSurname;
            if (_cursor.isNull(_cursorIndexOfNokSurname)) {
              _tmpNokSurname = null;
            } else {
              _tmpNokSurname = _cursor.getString(_cursorIndexOfNokSurname);
            }
            final String _tmpNokMobilePhone;
            if (_cursor.isNull(_cursorIndexOfNokMobilePhone)) {
              _tmpNokMobilePhone = null;
            } else {
              _tmpNokMobilePhone = _cursor.getString(_cursorIndexOfNokMobilePhone);
            }
            final String _tmpNokPhone;
            if (_cursor.isNull(_cursorIndexOfNokPhone)) {
              _tmpNokPhone = null;
            } else {
              _tmpNokPhone = _cursor.getString(_cursorIndexOfNokPhone);
            }
            final String _tmpNokTelephone;
            if (_cursor.isNull(_cursorIndexOfNokTelephone)) {
              _tmpNokTelephone = null;
            } else {
              _tmpNokTelephone = _cursor.getString(_cursorIndexOfNokTelephone);
            }
            final String _tmpNokPhysicalAddress;
            if (_cursor.isNull(_cursorIndexOfNokPhysicalAddress)) {
              _tmpNokPhysicalAddress = null;
            } else {
              _tmpNokPhysicalAddress = _cursor.getString(_cursorIndexOfNokPhysicalAddress);
            }
            final String _tmpNokPostalAddress;
            if (_cursor.isNull(_cursorIndexOfNokPostalAddress)) {
              _tmpNokPostalAddress = null;
            } else {
              _tmpNokPostalAddress = _cursor.getString(_cursorIndexOfNokPostalAddress);
            }
            final String _tmpNokTown;
            if (_cursor.isNull(_cursorIndexOfNokTown)) {
              _tmpNokTown = null;
            } else {
              _tmpNokTown = _cursor.getString(_cursorIndexOfNokTown);
            }
            final String _tmpNokProvince;
            if (_cursor.isNull(_cursorIndexOfNokProvince)) {
              _tmpNokProvince = null;
            } else {
              _tmpNokProvince = _cursor.getString(_cursorIndexOfNokProvince);
            }
            final String _tmpNokCountry;
            if (_cursor.isNull(_cursorIndexOfNokCountry)) {
              _tmpNokCountry = null;
            } else {
              _tmpNokCountry = _cursor.getString(_cursorIndexOfNokCountry);
            }
            final String _tmpNokEmail;
            if (_cursor.isNull(_cursorIndexOfNokEmail)) {
              _tmpNokEmail = null;
            } else {
              _tmpNokEmail = _cursor.getString(_cursorIndexOfNokEmail);
            }
            final String _tmpJobTitle;
            if (_cursor.isNull(_cursorIndexOfJobTitle)) {
              _tmpJobTitle = null;
            } else {
              _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            }
            final String _tmpEmployerName;
            if (_cursor.isNull(_cursorIndexOfEmployerName)) {
              _tmpEmployerName = null;
            } else {
              _tmpEmployerName = _cursor.getString(_cursorIndexOfEmployerName);
            }
            final String _tmpEmployerAddress;
            if (_cursor.isNull(_cursorIndexOfEmployerAddress)) {
              _tmpEmployerAddress = null;
            } else {
              _tmpEmployerAddress = _cursor.getString(_cursorIndexOfEmployerAddress);
            }
            final String _tmpEmployerPostalAddress;
            if (_cursor.isNull(_cursorIndexOfEmployerPostalAddress)) {
              _tmpEmployerPostalAddress = null;
            } else {
              _tmpEmployerPostalAddress = _cursor.getString(_cursorIndexOfEmployerPostalAddress);
            }
            final String _tmpEmployerTown;
            if (_cursor.isNull(_cursorIndexOfEmployerTown)) {
              _tmpEmployerTown = null;
            } else {
              _tmpEmployerTown = _cursor.getString(_cursorIndexOfEmployerTown);
            }
            final String _tmpEmployerProvince;
            if (_cursor.isNull(_cursorIndexOfEmployerProvince)) {
              _tmpEmployerProvince = null;
            } else {
              _tmpEmployerProvince = _cursor.getString(_cursorIndexOfEmployerProvince);
            }
            final String _tmpEmploymentType;
            if (_cursor.isNull(_cursorIndexOfEmploymentType)) {
              _tmpEmploymentType = null;
            } else {
              _tmpEmploymentType = _cursor.getString(_cursorIndexOfEmploymentType);
            }
            final String _tmpContractExpiryDate;
            if (_cursor.isNull(_cursorIndexOfContractExpiryDate)) {
              _tmpContractExpiryDate = null;
            } else {
              _tmpContractExpiryDate = _cursor.getString(_cursorIndexOfContractExpiryDate);
            }
            final String _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            final String _tmpUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfUpdatedAt)) {
              _tmpUpdatedAt = null;
            } else {
              _tmpUpdatedAt = _cursor.getString(_cursorIndexOfUpdatedAt);
            }
            final String _tmpLastLoginAt;
            if (_cursor.isNull(_cursorIndexOfLastLoginAt)) {
              _tmpLastLoginAt = null;
            } else {
              _tmpLastLoginAt = _cursor.getString(_cursorIndexOfLastLoginAt);
            }
            final String _tmpEmailVerifiedAt;
            if (_cursor.isNull(_cursorIndexOfEmailVerifiedAt)) {
              _tmpEmailVerifiedAt = null;
            } else {
              _tmpEmailVerifiedAt = _cursor.getString(_cursorIndexOfEmailVerifiedAt);
            }
            final String _tmpEmployeeNo;
            if (_cursor.isNull(_cursorIndexOfEmployeeNo)) {
              _tmpEmployeeNo = null;
            } else {
              _tmpEmployeeNo = _cursor.getString(_cursorIndexOfEmployeeNo);
            }
            final Integer _tmpYearsInEmployment;
            if (_cursor.isNull(_cursorIndexOfYearsInEmployment)) {
              _tmpYearsInEmployment = null;
            } else {
              _tmpYearsInEmployment = _cursor.getInt(_cursorIndexOfYearsInEmployment);
            }
            final Integer _tmpRetirementYear;
            if (_cursor.isNull(_cursorIndexOfRetirementYear)) {
              _tmpRetirementYear = null;
            } else {
              _tmpRetirementYear = _cursor.getInt(_cursorIndexOfRetirementYear);
            }
            // Built with the same 55-argument order as in getLiveCustomer; a change to the
            // constructor must be made in both places.
            _result = new Customer(_tmpId,_tmpCustomerNumber,_tmpCustomer,_tmpTitle,_tmpSurname,_tmpFirstName,_tmpMiddleName,_tmpEmail,_tmpPhone,_tmpOfficePhone,_tmpDob,_tmpAddress,_tmpTown,_tmpProvince,_tmpCustomerGroup,_tmpIdType,_tmpIdNumber,_tmpIncome,_tmpStatus,_tmpVerificationStatus,_tmpCurrentCreditScore,_tmpCreditLimit,_tmpAvailableCredit,_tmpHasAcceptedTerms,_tmpBranchid,_tmpCompanyid,_tmpProfilePicture,_tmpNrcFrontPath,_tmpNrcBackPath,_tmpNokFirstName,_tmpNokSurname,_tmpNokMobilePhone,_tmpNokPhone,_tmpNokTelephone,_tmpNokPhysicalAddress,_tmpNokPostalAddress,_tmpNokTown,_tmpNokProvince,_tmpNokCountry,_tmpNokEmail,_tmpJobTitle,_tmpEmployerName,_tmpEmployerAddress,_tmpEmployerPostalAddress,_tmpEmployerTown,_tmpEmployerProvince,_tmpEmploymentType,_tmpContractExpiryDate,_tmpCreatedAt,_tmpUpdatedAt,_tmpLastLoginAt,_tmpEmailVerifiedAt,_tmpEmployeeNo,_tmpYearsInEmployment,_tmpRetirementYear);
          } else {
            // No matching row gives null rather than an exception, and that null is what the
            // suspend call returns.
            _result = null;
          }
          return _result;
        } finally {
          // Both cursor and statement are freed here because this query runs only once;
          // getLiveCustomer instead keeps its statement for later runs.
          _cursor.close();
          // The statement goes back to the pool after this single use, so nothing may touch it
          // after the call returns.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Reports which type converters must be supplied from outside when the database is built. There
  // are none, since this class creates __converters itself.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
