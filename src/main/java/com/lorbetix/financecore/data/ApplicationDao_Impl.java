/*
 * Maps loan applications and their requirement drafts between entity objects and two SQLite tables
 * through Room, as suspending writes, suspending reads and two observable Flow queries. The
 * constructor builds three entity adapters and five reusable statements around one RoomDatabase,
 * and each write runs one of them inside a transaction. Reads bind their arguments into a pooled
 * RoomSQLiteQuery, walk the cursor into LoanApplicationEntity or RequirementDraftEntity objects,
 * and release the query afterwards. The two Flow reads are the exception: they keep their query
 * for repeated runs until their callable is finalized.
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

import com.lorbetix.financecore.models.LoanApplicationEntity;
import com.lorbetix.financecore.models.RequirementDraftEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * One instance wraps one RoomDatabase. Every adapter and shared statement is created once in the
 * constructor and reused by all later calls, so the object is meant to be shared for the
 * database's lifetime rather than rebuilt per operation. Column names, bind positions and
 * constructor argument orders are spelled out separately in the insert code, the update code and
 * the three row readers, and all of them must stay in step with each other and with the table
 * definitions.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ApplicationDao_Impl implements ApplicationDao {
  // The one database every method goes through. Writes open and end transactions on it, reads run
  // cursors against it, and each adapter and shared statement compiles its SQL against it when
  // first acquired.
  private final RoomDatabase __db;

  // Writes whole LoanApplicationEntity rows with INSERT OR REPLACE. Only saveApplication uses it,
  // because that method needs the row id back.
  private final EntityInsertionAdapter<LoanApplicationEntity> __insertionAdapterOfLoanApplicationEntity;

  // Writes RequirementDraftEntity rows into requirement_drafts with INSERT OR REPLACE, for
  // saveRequirementDraft.
  private final EntityInsertionAdapter<RequirementDraftEntity> __insertionAdapterOfRequirementDraftEntity;

  // Rewrites every column of an existing applications row, matched by its id, for
  // updateApplication.
  private final EntityDeletionOrUpdateAdapter<LoanApplicationEntity> __updateAdapterOfLoanApplicationEntity;

  // Deletes one customer's rows whose status is the literal 'draft'. It is acquired and released
  // around each clearDrafts call.
  private final SharedSQLiteStatement __preparedStmtOfClearDrafts;

  // Sets application number, status and installment amount for one row chosen by local id. It
  // belongs to markAsSubmitted.
  private final SharedSQLiteStatement __preparedStmtOfMarkAsSubmitted;

  // Carries the same three-column update by id, but as its own shared statement owned by
  // updateFinalizedApplication. It is acquired and released independently of the markAsSubmitted
  // and syncWithBackend statements.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFinalizedApplication;

  // A further statement with the same update by id, owned by syncWithBackend and pooled separately
  // from the other two.
  private final SharedSQLiteStatement __preparedStmtOfSyncWithBackend;

  // Changes status on rows matched by application number rather than by local id. It belongs to
  // updateStatusByNumber.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatusByNumber;

  // Stores the database and creates the adapter and statement objects, but compiles no SQL. Each
  // createQuery string is compiled when its statement is first acquired, so a mistake in a query
  // surfaces on the first call of the method that uses it, not at construction.
  public ApplicationDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The column list in createQuery and the indexes in bind below are positional partners: the
    // n-th column takes the n-th placeholder. Inserting a column in the middle shifts every later
    // index, so both must change together.
    this.__insertionAdapterOfLoanApplicationEntity = new EntityInsertionAdapter<LoanApplicationEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE makes a row that conflicts on a unique or primary key replace the stored row
        // instead of failing. nullif(?, 0) turns a bound id of 0 into NULL. If id is the table's
        // integer primary key, SQLite then picks a fresh id. For example, saving an entity with id
        // 0 might create row 12, and saveApplication returns 12. Saving an entity with id 12 later
        // replaces row 12 and returns 12 again.
        return "INSERT OR REPLACE INTO `applications` (`id`,`application_number`,`product_name`,`signature_local_path`,`customer_id`,`product_id`,`loan_amount`,`loan_tenure`,`interest_rate`,`status`,`installment_amount`,`processing_fee_amount`,`admin_fee_amount`,`insurance_fee_amount`,`net_disbursement`,`suggestedpaymentmethod`,`bank_branch`,`bank_name`,`swift_code`,`mobile_channel`,`mobile_number`,`account_number`,`account_holder`,`processing_fee`,`processing_fee_basis`,`admin_fee`,`insurance_fee`,`penalty_rate`,`penalty_basis`,`applicationtype`,`employee_number`,`employment_years`,`retirement_year`,`employer_name`,`job_title`,`employer_physical_address`,`employer_postal_address`,`employer_town`,`employer_province`,`employment_type`,`contract_start_date`,`contract_expiry_date`,`gross_salary`,`net_salary`,`kin_first_name`,`kin_surname`,`kin_relationship`,`kin_telephone`,`kin_physical_address`,`kin_postal_address`,`kin_town`,`kin_province`,`kin_country`,`created_at`,`interest_method`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills all 55 placeholders from the entity's getters in column order. Non-null fields are
      // bound directly. Each nullable field gets bindNull when its getter returns null, which
      // stores SQL NULL rather than an empty string or zero.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LoanApplicationEntity entity) {
        // The id is bound as-is. The nullif in the query, not this line, decides whether it
        // becomes NULL.
        statement.bindLong(1, entity.getId());
        // Application number and product name go to bindString with no null check, so the entity
        // must hold non-null values for them. The same holds for status, processing fee basis,
        // penalty basis and application type further down.
        statement.bindString(2, entity.getApplicationNumber());
        statement.bindString(3, entity.getProductName());
        if (entity.getSignatureLocalPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSignatureLocalPath());
        }
        // Customer and product ids are read back with getInt elsewhere, so they are int values
        // widened to long only for binding.
        statement.bindLong(5, entity.getCustomerId());
        statement.bindLong(6, entity.getProductId());
        // Amounts and rates are stored as REAL through bindDouble. A value such as 0.1 is kept as
        // the nearest binary double, not as an exact decimal.
        statement.bindDouble(7, entity.getLoanAmount());
        statement.bindLong(8, entity.getLoanTenure());
        statement.bindDouble(9, entity.getInterestRate());
        // The other queries filter on status. clearDrafts matches 'draft'. The summary counts
        // 'draft', 'submitted' and 'approved'. getAllActiveApplications excludes 'approved',
        // 'disbursed' and 'declined'. The stored text must equal those literals for a row to be
        // picked up by them.
        statement.bindString(10, entity.getStatus());
        statement.bindDouble(11, entity.getInstallmentAmount());
        statement.bindDouble(12, entity.getProcessingFeeAmount());
        statement.bindDouble(13, entity.getAdminFeeAmount());
        statement.bindDouble(14, entity.getInsuranceFeeAmount());
        statement.bindDouble(15, entity.getNetDisbursement());
        // Positions 16 to 23 hold the optional payment-method, bank, mobile and account columns.
        // Each one stores NULL when the entity leaves it unset.
        if (entity.getSuggestedPaymentMethod() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getSuggestedPaymentMethod());
        }
        if (entity.getBankBranch() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getBankBranch());
        }
        if (entity.getBankName() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getBankName());
        }
        if (entity.getSwiftCode() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getSwiftCode());
        }
        if (entity.getMobileChannel() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getMobileChannel());
        }
        if (entity.getMobileNumber() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getMobileNumber());
        }
        if (entity.getAccountNumber() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getAccountNumber());
        }
        if (entity.getAccountHolder() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getAccountHolder());
        }
        // Positions 24 to 30 are required fee, penalty and type fields. The three strings among
        // them are bound with no null check.
        statement.bindDouble(24, entity.getProcessingFee());
        statement.bindString(25, entity.getProcessingFeeBasis());
        statement.bindDouble(26, entity.getAdminFee());
        statement.bindDouble(27, entity.getInsuranceFee());
        statement.bindDouble(28, entity.getPenaltyRate());
        statement.bindString(29, entity.getPenaltyBasis());
        statement.bindString(30, entity.getApplicationType());
        if (entity.getEmployeeNumber() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getEmployeeNumber());
        }
        // Employment years and retirement year are nullable Integers. The null check must come
        // first, because passing null where bindLong expects a long would unbox it and throw a
        // NullPointerException.
        if (entity.getEmploymentYears() == null) {
          statement.bindNull(32);
        } else {
          statement.bindLong(32, entity.getEmploymentYears());
        }
        if (entity.getRetirementYear() == null) {
          statement.bindNull(33);
        } else {
          statement.bindLong(33, entity.getRetirementYear());
        }
        // Positions 34 to 42 are optional employer and contract text fields. The contract dates
        // are plain strings, so nothing here parses or validates their format.
        if (entity.getEmployerName() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getEmployerName());
        }
        if (entity.getJobTitle() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getJobTitle());
        }
        if (entity.getEmployerPhysicalAddress() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getEmployerPhysicalAddress());
        }
        if (entity.getEmployerPostalAddress() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getEmployerPostalAddress());
        }
        if (entity.getEmployerTown() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.getEmployerTown());
        }
        if (entity.getEmployerProvince() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.getEmployerProvince());
        }
        if (entity.getEmploymentType() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getEmploymentType());
        }
        if (entity.getContractStartDate() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getContractStartDate());
        }
        if (entity.getContractExpiryDate() == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, entity.getContractExpiryDate());
        }
        // Salaries are nullable Doubles and follow the same rule as the Integers: null must take
        // bindNull, since unboxing it for bindDouble would throw.
        if (entity.getGrossSalary() == null) {
          statement.bindNull(43);
        } else {
          statement.bindDouble(43, entity.getGrossSalary());
        }
        if (entity.getNetSalary() == null) {
          statement.bindNull(44);
        } else {
          statement.bindDouble(44, entity.getNetSalary());
        }
        // Positions 45 to 53 hold the optional kin fields, all stored as text or NULL.
        if (entity.getKinFirstName() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, entity.getKinFirstName());
        }
        if (entity.getKinSurname() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getKinSurname());
        }
        if (entity.getKinRelationship() == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.getKinRelationship());
        }
        if (entity.getKinTelephone() == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, entity.getKinTelephone());
        }
        if (entity.getKinPhysicalAddress() == null) {
          statement.bindNull(49);
        } else {
          statement.bindString(49, entity.getKinPhysicalAddress());
        }
        if (entity.getKinPostalAddress() == null) {
          statement.bindNull(50);
        } else {
          statement.bindString(50, entity.getKinPostalAddress());
        }
        if (entity.getKinTown() == null) {
          statement.bindNull(51);
        } else {
          statement.bindString(51, entity.getKinTown());
        }
        if (entity.getKinProvince() == null) {
          statement.bindNull(52);
        } else {
          statement.bindString(52, entity.getKinProvince());
        }
        if (entity.getKinCountry() == null) {
          statement.bindNull(53);
        } else {
          statement.bindString(53, entity.getKinCountry());
        }
        // The creation time is stored as text exactly as the entity holds it, and may be NULL.
        // Nothing here fills it in when it is absent.
        if (entity.getCreatedAt() == null) {
          statement.bindNull(54);
        } else {
          statement.bindString(54, entity.getCreatedAt());
        }
        // Interest method is placeholder 55, the final column in the list. A column appended to
        // the table must come after it here, and after it in the update adapter's SET list before
        // the WHERE position.
        if (entity.getInterestMethod() == null) {
          statement.bindNull(55);
        } else {
          statement.bindString(55, entity.getInterestMethod());
        }
      }
    };
    // With OR REPLACE, a draft that collides with an existing requirement_drafts row on any unique
    // or primary key replaces that row instead of failing. Saving the same draft twice therefore
    // does not throw.
    this.__insertionAdapterOfRequirementDraftEntity = new EntityInsertionAdapter<RequirementDraftEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Unlike the applications insert, there is no nullif here. Every column, applicationId
        // included, is stored exactly as bound.
        return "INSERT OR REPLACE INTO `requirement_drafts` (`applicationId`,`requirementId`,`requirementName`,`localFilePath`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final RequirementDraftEntity entity) {
        // The application id is a long, like applications.id, so a caller can link drafts to the
        // id returned by saveApplication. The requirement id is an int widened for binding.
        statement.bindLong(1, entity.getApplicationId());
        statement.bindLong(2, entity.getRequirementId());
        statement.bindString(3, entity.getRequirementName());
        // Only the local file path may be null. requirementName above is bound without a check and
        // must be non-null.
        if (entity.getLocalFilePath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getLocalFilePath());
        }
      }
    };
    // Used through handle, which binds one entity, runs the UPDATE and returns how many rows
    // changed.
    this.__updateAdapterOfLoanApplicationEntity = new EntityDeletionOrUpdateAdapter<LoanApplicationEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint breach, such as NOT NULL or UNIQUE, fail the statement and
        // throw, undoing its own changes. Every column is overwritten, so a field left null or
        // zero on the entity replaces whatever was stored.
        return "UPDATE OR ABORT `applications` SET `id` = ?,`application_number` = ?,`product_name` = ?,`signature_local_path` = ?,`customer_id` = ?,`product_id` = ?,`loan_amount` = ?,`loan_tenure` = ?,`interest_rate` = ?,`status` = ?,`installment_amount` = ?,`processing_fee_amount` = ?,`admin_fee_amount` = ?,`insurance_fee_amount` = ?,`net_disbursement` = ?,`suggestedpaymentmethod` = ?,`bank_branch` = ?,`bank_name` = ?,`swift_code` = ?,`mobile_channel` = ?,`mobile_number` = ?,`account_number` = ?,`account_holder` = ?,`processing_fee` = ?,`processing_fee_basis` = ?,`admin_fee` = ?,`insurance_fee` = ?,`penalty_rate` = ?,`penalty_basis` = ?,`applicationtype` = ?,`employee_number` = ?,`employment_years` = ?,`retirement_year` = ?,`employer_name` = ?,`job_title` = ?,`employer_physical_address` = ?,`employer_postal_address` = ?,`employer_town` = ?,`employer_province` = ?,`employment_type` = ?,`contract_start_date` = ?,`contract_expiry_date` = ?,`gross_salary` = ?,`net_salary` = ?,`kin_first_name` = ?,`kin_surname` = ?,`kin_relationship` = ?,`kin_telephone` = ?,`kin_physical_address` = ?,`kin_postal_address` = ?,`kin_town` = ?,`kin_province` = ?,`kin_country` = ?,`created_at` = ?,`interest_method` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LoanApplicationEntity entity) {
        // Positions 1 to 55 follow the SET list, which has the same column order as the insert.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getApplicationNumber());
        statement.bindString(3, entity.getProductName());
        if (entity.getSignatureLocalPath() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSignatureLocalPath());
        }
        statement.bindLong(5, entity.getCustomerId());
        statement.bindLong(6, entity.getProductId());
        statement.bindDouble(7, entity.getLoanAmount());
        statement.bindLong(8, entity.getLoanTenure());
        statement.bindDouble(9, entity.getInterestRate());
        statement.bindString(10, entity.getStatus());
        statement.bindDouble(11, entity.getInstallmentAmount());
        statement.bindDouble(12, entity.getProcessingFeeAmount());
        statement.bindDouble(13, entity.getAdminFeeAmount());
        statement.bindDouble(14, entity.getInsuranceFeeAmount());
        statement.bindDouble(15, entity.getNetDisbursement());
        // From here to position 55, the update binds the same getters at the same positions as the
        // insert adapter. A change to one bind method must be mirrored in the other.
        if (entity.getSuggestedPaymentMethod() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getSuggestedPaymentMethod());
        }
        if (entity.getBankBranch() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getBankBranch());
        }
        if (entity.getBankName() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getBankName());
        }
        if (entity.getSwiftCode() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getSwiftCode());
        }
        if (entity.getMobileChannel() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getMobileChannel());
        }
        if (entity.getMobileNumber() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getMobileNumber());
        }
        if (entity.getAccountNumber() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getAccountNumber());
        }
        if (entity.getAccountHolder() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getAccountHolder());
        }
        statement.bindDouble(24, entity.getProcessingFee());
        statement.bindString(25, entity.getProcessingFeeBasis());
        statement.bindDouble(26, entity.getAdminFee());
        statement.bindDouble(27, entity.getInsuranceFee());
        statement.bindDouble(28, entity.getPenaltyRate());
        statement.bindString(29, entity.getPenaltyBasis());
        statement.bindString(30, entity.getApplicationType());
        if (entity.getEmployeeNumber() == null) {
          statement.bindNull(31);
        } else {
          statement.bindString(31, entity.getEmployeeNumber());
        }
        if (entity.getEmploymentYears() == null) {
          statement.bindNull(32);
        } else {
          statement.bindLong(32, entity.getEmploymentYears());
        }
        if (entity.getRetirementYear() == null) {
          statement.bindNull(33);
        } else {
          statement.bindLong(33, entity.getRetirementYear());
        }
        if (entity.getEmployerName() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getEmployerName());
        }
        if (entity.getJobTitle() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getJobTitle());
        }
        if (entity.getEmployerPhysicalAddress() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getEmployerPhysicalAddress());
        }
        if (entity.getEmployerPostalAddress() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getEmployerPostalAddress());
        }
        if (entity.getEmployerTown() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.getEmployerTown());
        }
        if (entity.getEmployerProvince() == null) {
          statement.bindNull(39);
        } else {
          statement.bindString(39, entity.getEmployerProvince());
        }
        if (entity.getEmploymentType() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getEmploymentType());
        }
        if (entity.getContractStartDate() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getContractStartDate());
        }
        if (entity.getContractExpiryDate() == null) {
          statement.bindNull(42);
        } else {
          statement.bindString(42, entity.getContractExpiryDate());
        }
        if (entity.getGrossSalary() == null) {
          statement.bindNull(43);
        } else {
          statement.bindDouble(43, entity.getGrossSalary());
        }
        if (entity.getNetSalary() == null) {
          statement.bindNull(44);
        } else {
          statement.bindDouble(44, entity.getNetSalary());
        }
        if (entity.getKinFirstName() == null) {
          statement.bindNull(45);
        } else {
          statement.bindString(45, entity.getKinFirstName());
        }
        if (entity.getKinSurname() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getKinSurname());
        }
        if (entity.getKinRelationship() == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.getKinRelationship());
        }
        if (entity.getKinTelephone() == null) {
          statement.bindNull(48);
        } else {
          statement.bindString(48, entity.getKinTelephone());
        }
        if (entity.getKinPhysicalAddress() == null) {
          statement.bindNull(49);
        } else {
          statement.bindString(49, entity.getKinPhysicalAddress());
        }
        if (entity.getKinPostalAddress() == null) {
          statement.bindNull(50);
        } else {
          statement.bindString(50, entity.getKinPostalAddress());
        }
        if (entity.getKinTown() == null) {
          statement.bindNull(51);
        } else {
          statement.bindString(51, entity.getKinTown());
        }
        if (entity.getKinProvince() == null) {
          statement.bindNull(52);
        } else {
          statement.bindString(52, entity.getKinProvince());
        }
        if (entity.getKinCountry() == null) {
          statement.bindNull(53);
        } else {
          statement.bindString(53, entity.getKinCountry());
        }
        if (entity.getCreatedAt() == null) {
          statement.bindNull(54);
        } else {
          statement.bindString(54, entity.getCreatedAt());
        }
        if (entity.getInterestMethod() == null) {
          statement.bindNull(55);
        } else {
          statement.bindString(55, entity.getInterestMethod());
        }
        // Position 56 is the WHERE id placeholder, so the id is bound twice. An entity with id 12
        // binds 12 at positions 1 and 56, and row 12 is rewritten in place while keeping its id.
        // An entity with id 99 and no matching row changes nothing and raises no error.
        statement.bindLong(56, entity.getId());
      }
    };
    // The shared statement behind clearDrafts. Its one placeholder is the customer id.
    this.__preparedStmtOfClearDrafts = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Rows of other customers, and this customer's rows in any other status, are left alone. A
        // customer with no drafts makes the delete remove zero rows without error.
        final String _query = "DELETE FROM applications WHERE status = 'draft' AND customer_id = ?";
        return _query;
      }
    };
    // The statement behind markAsSubmitted.
    this.__preparedStmtOfMarkAsSubmitted = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The newlines and indentation inside the string are plain whitespace to SQLite. The
        // placeholders run application_number, status, installment_amount, then id, and the bind
        // code must follow that order.
        final String _query = "\n"
                + "        UPDATE applications \n"
                + "        SET application_number = ?, \n"
                + "            status = ?, \n"
                + "            installment_amount = ? \n"
                + "        WHERE id = ?\n"
                + "    ";
        return _query;
      }
    };
    // The statement behind updateFinalizedApplication. It is the same update on one line, with
    // placeholders in the same order.
    this.__preparedStmtOfUpdateFinalizedApplication = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE applications SET application_number = ?, status = ?, installment_amount = ? WHERE id = ?";
        return _query;
      }
    };
    // The statement behind syncWithBackend.
    this.__preparedStmtOfSyncWithBackend = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Same text and placeholder order as the markAsSubmitted statement: number, status,
        // installment, id.
        final String _query = "\n"
                + "        UPDATE applications \n"
                + "        SET application_number = ?, \n"
                + "            status = ?, \n"
                + "            installment_amount = ? \n"
                + "        WHERE id = ?\n"
                + "    ";
        return _query;
      }
    };
    // The statement behind updateStatusByNumber.
    this.__preparedStmtOfUpdateStatusByNumber = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Matches every row whose application_number equals the argument. Duplicate numbers are
        // all updated, and an unknown number updates nothing.
        final String _query = "UPDATE applications SET status = ? WHERE application_number = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one application and resumes with the row id SQLite reports. The returned
  // Object follows Kotlin's continuation convention: it is either the result or a suspension
  // marker.
  @Override
  public Object saveApplication(final LoanApplicationEntity application,
      final Continuation<? super Long> $completion) {
    // The true flag tells CoroutinesRoom.execute to run the callable through Room's transaction
    // dispatcher. The caller's coroutine suspends until it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // The transaction brackets the insert. If insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction in the finally rolls the insert
        // back.
        __db.beginTransaction();
        try {
          // insertAndReturnId binds the entity, executes the insert and returns the row id. That
          // id is what saveApplication hands back to the caller.
          final Long _result = __insertionAdapterOfLoanApplicationEntity.insertAndReturnId(application);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Stores one requirement draft, replacing any row it collides with, and resumes with Unit once
  // committed.
  @Override
  public Object saveRequirementDraft(final RequirementDraftEntity draft,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // insert discards the new row id, since the draft is located later by its application
          // id.
          __insertionAdapterOfRequirementDraftEntity.insert(draft);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Overwrites an existing application row with the entity's current values, matched by id.
  @Override
  public Object updateApplication(final LoanApplicationEntity application,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, which is not passed on. Updating an id with
          // no row finishes normally. A constraint breach throws, and the transaction then ends
          // without being marked successful.
          __updateAdapterOfLoanApplicationEntity.handle(application);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes one customer's draft applications in a single transaction.
  @Override
  public Object clearDrafts(final int customerId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement, or a fresh one when another call still
        // holds it. That is why every path must reach the release in the outer finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearDrafts.acquire();
        int _argIndex = 1;
        // The int customer id is widened to long for the single placeholder.
        _stmt.bindLong(_argIndex, customerId);
        // The outer try guards the shared statement and the inner one guards the transaction.
        // Whatever the outcome, the transaction is ended first and the statement is released last.
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns how many rows were deleted. The count is not passed on,
            // so the method finishes the same way whether zero or many drafts existed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returns the statement so the next clearDrafts call can reuse the compiled form.
          __preparedStmtOfClearDrafts.release(_stmt);
        }
      }
    }, $completion);
  }

  // The parameters arrive as id, number, installment, status, but the SQL wants number, status,
  // installment, id, so the indexes below reorder them. Swapping the status and installment
  // indexes would write the double into status and the text into installment_amount.
  @Override
  public Object markAsSubmitted(final long localId, final String remoteAppNumber,
      final double installment, final String status, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAsSubmitted.acquire();
        int _argIndex = 1;
        // remoteAppNumber and status go to bindString without a check, so both must be non-null.
        _stmt.bindString(_argIndex, remoteAppNumber);
        _argIndex = 2;
        _stmt.bindString(_argIndex, status);
        _argIndex = 3;
        _stmt.bindDouble(_argIndex, installment);
        _argIndex = 4;
        // The local id fills the WHERE placeholder. If no row has that id, the update changes
        // nothing and still returns normally.
        _stmt.bindLong(_argIndex, localId);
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
          // Released in the outer finally, so a failed transaction still returns the statement for
          // reuse.
          __preparedStmtOfMarkAsSubmitted.release(_stmt);
        }
      }
    }, $completion);
  }

  // Has the same effect on a row as markAsSubmitted, but takes status before the amount, and the
  // amount lands in installment_amount. For example, (12, "A-1", "approved", 450.0) sets row 12's
  // number to "A-1", status to "approved" and installment_amount to 450.0.
  @Override
  public Object updateFinalizedApplication(final long localId, final String appNo,
      final String status, final double amount, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFinalizedApplication.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, appNo);
        _argIndex = 2;
        _stmt.bindString(_argIndex, status);
        _argIndex = 3;
        // The parameter named amount is what fills installment_amount.
        _stmt.bindDouble(_argIndex, amount);
        _argIndex = 4;
        _stmt.bindLong(_argIndex, localId);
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
          __preparedStmtOfUpdateFinalizedApplication.release(_stmt);
        }
      }
    }, $completion);
  }

  // Writes a number, status and installment supplied from outside onto the local row with the
  // given id. The parameter order matches markAsSubmitted, and so does the bind order.
  @Override
  public Object syncWithBackend(final long localId, final String backendAppNumber,
      final double installment, final String newStatus, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSyncWithBackend.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, backendAppNumber);
        _argIndex = 2;
        _stmt.bindString(_argIndex, newStatus);
        _argIndex = 3;
        _stmt.bindDouble(_argIndex, installment);
        _argIndex = 4;
        // If several calls target the same localId, each commits in turn and the last committed
        // values remain.
        _stmt.bindLong(_argIndex, localId);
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
          __preparedStmtOfSyncWithBackend.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets the status of every row carrying the given application number.
  @Override
  public Object updateStatusByNumber(final String appNumber, final String newStatus,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatusByNumber.acquire();
        int _argIndex = 1;
        // The bind order reverses the parameter order: newStatus fills the SET placeholder first
        // and appNumber the WHERE placeholder second. Both must be non-null for bindString.
        _stmt.bindString(_argIndex, newStatus);
        _argIndex = 2;
        _stmt.bindString(_argIndex, appNumber);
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
          __preparedStmtOfUpdateStatusByNumber.release(_stmt);
        }
      }
    }, $completion);
  }

  // Loads one application by local id, or resumes with null when no row has that id.
  @Override
  public Object getApplicationById(final long appId,
      final Continuation<? super LoanApplicationEntity> $completion) {
    // LIMIT 1 stops after the first match, so the cursor holds at most one row.
    final String _sql = "SELECT * FROM applications WHERE id = ? LIMIT 1";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument. It must go back
    // to the pool after use, which the finally below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, appId);
    // The signal is handed to CoroutinesRoom.execute, which cancels it if the calling coroutine is
    // cancelled while the read is pending.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read runs without opening a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<LoanApplicationEntity>() {
      @Override
      @Nullable
      public LoanApplicationEntity call() throws Exception {
        // The bound query runs here, and the cursor starts before the first row.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up by name once, before any row is read.
          // getColumnIndexOrThrow throws if the result lacks a named column, so a renamed table
          // column fails loudly here instead of being read at the wrong position.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfApplicationNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "application_number");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfSignatureLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_local_path");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfLoanAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_amount");
          final int _cursorIndexOfLoanTenure = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_tenure");
          final int _cursorIndexOfInterestRate = CursorUtil.getColumnIndexOrThrow(_cursor, "interest_rate");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfInstallmentAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "installment_amount");
          final int _cursorIndexOfProcessingFeeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "processing_fee_amount");
          final int _cursorIndexOfAdminFeeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_fee_amount");
          final int _cursorIndexOfInsuranceFeeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance_fee_amount");
          final int _cursorIndexOfNetDisbursement = CursorUtil.getColumnIndexOrThrow(_cursor, "net_disbursement");
          final int _cursorIndexOfSuggestedPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedpaymentmethod");
          final int _cursorIndexOfBankBranch = CursorUtil.getColumnIndexOrThrow(_cursor, "bank_branch");
          final int _cursorIndexOfBankName = CursorUtil.getColumnIndexOrThrow(_cursor, "bank_name");
          final int _cursorIndexOfSwiftCode = CursorUtil.getColumnIndexOrThrow(_cursor, "swift_code");
          final int _cursorIndexOfMobileChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_channel");
          final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_number");
          final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number");
          final int _cursorIndexOfAccountHolder = CursorUtil.getColumnIndexOrThrow(_cursor, "account_holder");
          final int _cursorIndexOfProcessingFee = CursorUtil.getColumnIndexOrThrow(_cursor, "processing_fee");
          final int _cursorIndexOfProcessingFeeBasis = CursorUtil.getColumnIndexOrThrow(_cursor, "processing_fee_basis");
          final int _cursorIndexOfAdminFee = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_fee");
          final int _cursorIndexOfInsuranceFee = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance_fee");
          final int _cursorIndexOfPenaltyRate = CursorUtil.getColumnIndexOrThrow(_cursor, "penalty_rate");
          final int _cursorIndexOfPenaltyBasis = CursorUtil.getColumnIndexOrThrow(_cursor, "penalty_basis");
          final int _cursorIndexOfApplicationType = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationtype");
          final int _cursorIndexOfEmployeeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_number");
          final int _cursorIndexOfEmploymentYears = CursorUtil.getColumnIndexOrThrow(_cursor, "employment_years");
          final int _cursorIndexOfRetirementYear = CursorUtil.getColumnIndexOrThrow(_cursor, "retirement_year");
          final int _cursorIndexOfEmployerName = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_name");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "job_title");
          final int _cursorIndexOfEmployerPhysicalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_physical_address");
          final int _cursorIndexOfEmployerPostalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_postal_address");
          final int _cursorIndexOfEmployerTown = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_town");
          final int _cursorIndexOfEmployerProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_province");
          final int _cursorIndexOfEmploymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "employment_type");
          final int _cursorIndexOfContractStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_start_date");
          final int _cursorIndexOfContractExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_expiry_date");
          final int _cursorIndexOfGrossSalary = CursorUtil.getColumnIndexOrThrow(_cursor, "gross_salary");
          final int _cursorIndexOfNetSalary = CursorUtil.getColumnIndexOrThrow(_cursor, "net_salary");
          final int _cursorIndexOfKinFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_first_name");
          final int _cursorIndexOfKinSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_surname");
          final int _cursorIndexOfKinRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_relationship");
          final int _cursorIndexOfKinTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_telephone");
          final int _cursorIndexOfKinPhysicalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_physical_address");
          final int _cursorIndexOfKinPostalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_postal_address");
          final int _cursorIndexOfKinTown = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_town");
          final int _cursorIndexOfKinProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_province");
          final int _cursorIndexOfKinCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_country");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfInterestMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "interest_method");
          final LoanApplicationEntity _result;
          // moveToFirst is false on an empty result, which leads to the null branch, so an unknown
          // id yields null rather than an exception.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            // Columns the entity treats as required are read with no isNull check. A NULL stored
            // in one would come back as 0, 0.0 or null, depending on the getter.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpApplicationNumber;
            _tmpApplicationNumber = _cursor.getString(_cursorIndexOfApplicationNumber);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpSignatureLocalPath;
            // Nullable columns check isNull first, so SQL NULL becomes Java null in the entity.
            if (_cursor.isNull(_cursorIndexOfSignatureLocalPath)) {
              _tmpSignatureLocalPath = null;
            } else {
              _tmpSignatureLocalPath = _cursor.getString(_cursorIndexOfSignatureLocalPath);
            }
            final int _tmpCustomerId;
            // Customer id, product id and tenure are read with getInt, matching the int parameters
            // the entity constructor takes.
            _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final double _tmpLoanAmount;
            _tmpLoanAmount = _cursor.getDouble(_cursorIndexOfLoanAmount);
            final int _tmpLoanTenure;
            _tmpLoanTenure = _cursor.getInt(_cursorIndexOfLoanTenure);
            final double _tmpInterestRate;
            _tmpInterestRate = _cursor.getDouble(_cursorIndexOfInterestRate);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final double _tmpInstallmentAmount;
            _tmpInstallmentAmount = _cursor.getDouble(_cursorIndexOfInstallmentAmount);
            final double _tmpProcessingFeeAmount;
            _tmpProcessingFeeAmount = _cursor.getDouble(_cursorIndexOfProcessingFeeAmount);
            final double _tmpAdminFeeAmount;
            _tmpAdminFeeAmount = _cursor.getDouble(_cursorIndexOfAdminFeeAmount);
            final double _tmpInsuranceFeeAmount;
            _tmpInsuranceFeeAmount = _cursor.getDouble(_cursorIndexOfInsuranceFeeAmount);
            final double _tmpNetDisbursement;
            _tmpNetDisbursement = _cursor.getDouble(_cursorIndexOfNetDisbursement);
            final String _tmpSuggestedPaymentMethod;
            if (_cursor.isNull(_cursorIndexOfSuggestedPaymentMethod)) {
              _tmpSuggestedPaymentMethod = null;
            } else {
              _tmpSuggestedPaymentMethod = _cursor.getString(_cursorIndexOfSuggestedPaymentMethod);
            }
            final String _tmpBankBranch;
            if (_cursor.isNull(_cursorIndexOfBankBranch)) {
              _tmpBankBranch = null;
            } else {
              _tmpBankBranch = _cursor.getString(_cursorIndexOfBankBranch);
            }
            final String _tmpBankName;
            if (_cursor.isNull(_cursorIndexOfBankName)) {
              _tmpBankName = null;
            } else {
              _tmpBankName = _cursor.getString(_cursorIndexOfBankName);
            }
            final String _tmpSwiftCode;
            if (_cursor.isNull(_cursorIndexOfSwiftCode)) {
              _tmpSwiftCode = null;
            } else {
              _tmpSwiftCode = _cursor.getString(_cursorIndexOfSwiftCode);
            }
            final String _tmpMobileChannel;
            if (_cursor.isNull(_cursorIndexOfMobileChannel)) {
              _tmpMobileChannel = null;
            } else {
              _tmpMobileChannel = _cursor.getString(_cursorIndexOfMobileChannel);
            }
            final String _tmpMobileNumber;
            if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
              _tmpMobileNumber = null;
            } else {
              _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
            }
            final String _tmpAccountNumber;
            if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
              _tmpAccountNumber = null;
            } else {
              _tmpAccountNumber = _cursor.getString(_cursorIndexOfAccountNumber);
            }
            final String _tmpAccountHolder;
            if (_cursor.isNull(_cursorIndexOfAccountHolder)) {
              _tmpAccountHolder = null;
            } else {
              _tmpAccountHolder = _cursor.getString(_cursorIndexOfAccountHolder);
            }
            final double _tmpProcessingFee;
            _tmpProcessingFee = _cursor.getDouble(_cursorIndexOfProcessingFee);
            final String _tmpProcessingFeeBasis;
            _tmpProcessingFeeBasis = _cursor.getString(_cursorIndexOfProcessingFeeBasis);
            final double _tmpAdminFee;
            _tmpAdminFee = _cursor.getDouble(_cursorIndexOfAdminFee);
            final double _tmpInsuranceFee;
            _tmpInsuranceFee = _cursor.getDouble(_cursorIndexOfInsuranceFee);
            final double _tmpPenaltyRate;
            _tmpPenaltyRate = _cursor.getDouble(_cursorIndexOfPenaltyRate);
            final String _tmpPenaltyBasis;
            _tmpPenaltyBasis = _cursor.getString(_cursorIndexOfPenaltyBasis);
            final String _tmpApplicationType;
            _tmpApplicationType = _cursor.getString(_cursorIndexOfApplicationType);
            final String _tmpEmployeeNumber;
            if (_cursor.isNull(_cursorIndexOfEmployeeNumber)) {
              _tmpEmployeeNumber = null;
            } else {
              _tmpEmployeeNumber = _cursor.getString(_cursorIndexOfEmployeeNumber);
            }
            // For the nullable numbers, the isNull check is what keeps null. getInt on a NULL
            // column returns 0, which would make unknown employment years look like zero years.
            final Integer _tmpEmploymentYears;
            if (_cursor.isNull(_cursorIndexOfEmploymentYears)) {
              _tmpEmploymentYears = null;
            } else {
              _tmpEmploymentYears = _cursor.getInt(_cursorIndexOfEmploymentYears);
            }
            final Integer _tmpRetirementYear;
            if (_cursor.isNull(_cursorIndexOfRetirementYear)) {
              _tmpRetirementYear = null;
            } else {
              _tmpRetirementYear = _cursor.getInt(_cursorIndexOfRetirementYear);
            }
            final String _tmpEmployerName;
            if (_cursor.isNull(_cursorIndexOfEmployerName)) {
              _tmpEmployerName = null;
            } else {
              _tmpEmployerName = _cursor.getString(_cursorIndexOfEmployerName);
            }
            final String _tmpJobTitle;
            if (_cursor.isNull(_cursorIndexOfJobTitle)) {
              _tmpJobTitle = null;
            } else {
              _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            }
            final String _tmpEmployerPhysicalAddress;
            if (_cursor.isNull(_cursorIndexOfEmployerPhysicalAddress)) {
              _tmpEmployerPhysicalAddress = null;
            } else {
              _tmpEmployerPhysicalAddress = _cursor.getString(_cursorIndexOfEmployerPhysicalAddress);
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
            final String _tmpContractStartDate;
            if (_cursor.isNull(_cursorIndexOfContractStartDate)) {
              _tmpContractStartDate = null;
            } else {
              _tmpContractStartDate = _cursor.getString(_cursorIndexOfContractStartDate);
            }
            final String _tmpContractExpiryDate;
            if (_cursor.isNull(_cursorIndexOfContractExpiryDate)) {
              _tmpContractExpiryDate = null;
            } else {
              _tmpContractExpiryDate = _cursor.getString(_cursorIndexOfContractExpiryDate);
            }
            // Salaries use the same pattern with Double, so a missing salary reads back as null,
            // not 0.0.
            final Double _tmpGrossSalary;
            if (_cursor.isNull(_cursorIndexOfGrossSalary)) {
              _tmpGrossSalary = null;
            } else {
              _tmpGrossSalary = _cursor.getDouble(_cursorIndexOfGrossSalary);
            }
            final Double _tmpNetSalary;
            if (_cursor.isNull(_cursorIndexOfNetSalary)) {
              _tmpNetSalary = null;
            } else {
              _tmpNetSalary = _cursor.getDouble(_cursorIndexOfNetSalary);
            }
            final String _tmpKinFirstName;
            if (_cursor.isNull(_cursorIndexOfKinFirstName)) {
              _tmpKinFirstName = null;
            } else {
              _tmpKinFirstName = _cursor.getString(_cursorIndexOfKinFirstName);
            }
            final String _tmpKinSurname;
            if (_cursor.isNull(_cursorIndexOfKinSurname)) {
              _tmpKinSurname = null;
            } else {
              _tmpKinSurname = _cursor.getString(_cursorIndexOfKinSurname);
            }
            final String _tmpKinRelationship;
            if (_cursor.isNull(_cursorIndexOfKinRelationship)) {
              _tmpKinRelationship = null;
            } else {
              _tmpKinRelationship = _cursor.getString(_cursorIndexOfKinRelationship);
            }
            final String _tmpKinTelephone;
            if (_cursor.isNull(_cursorIndexOfKinTelephone)) {
              _tmpKinTelephone = null;
            } else {
              _tmpKinTelephone = _cursor.getString(_cursorIndexOfKinTelephone);
            }
            final String _tmpKinPhysicalAddress;
            if (_cursor.isNull(_cursorIndexOfKinPhysicalAddress)) {
              _tmpKinPhysicalAddress = null;
            } else {
              _tmpKinPhysicalAddress = _cursor.getString(_cursorIndexOfKinPhysicalAddress);
            }
            final String _tmpKinPostalAddress;
            if (_cursor.isNull(_cursorIndexOfKinPostalAddress)) {
              _tmpKinPostalAddress = null;
            } else {
              _tmpKinPostalAddress = _cursor.getString(_cursorIndexOfKinPostalAddress);
            }
            final String _tmpKinTown;
            if (_cursor.isNull(_cursorIndexOfKinTown)) {
              _tmpKinTown = null;
            } else {
              _tmpKinTown = _cursor.getString(_cursorIndexOfKinTown);
            }
            final String _tmpKinProvince;
            if (_cursor.isNull(_cursorIndexOfKinProvince)) {
              _tmpKinProvince = null;
            } else {
              _tmpKinProvince = _cursor.getString(_cursorIndexOfKinProvince);
            }
            final String _tmpKinCountry;
            if (_cursor.isNull(_cursorIndexOfKinCountry)) {
              _tmpKinCountry = null;
            } else {
              _tmpKinCountry = _cursor.getString(_cursorIndexOfKinCountry);
            }
            final String _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            final String _tmpInterestMethod;
            if (_cursor.isNull(_cursorIndexOfInterestMethod)) {
              _tmpInterestMethod = null;
            } else {
              _tmpInterestMethod = _cursor.getString(_cursorIndexOfInterestMethod);
            }
            // The arguments follow the table's column order, and LoanApplicationEntity's
            // constructor must accept them in exactly this order. A new column needs an index
            // lookup, a read and an argument here, in each of the three readers that build this
            // entity.
            _result = new LoanApplicationEntity(_tmpId,_tmpApplicationNumber,_tmpProductName,_tmpSignatureLocalPath,_tmpCustomerId,_tmpProductId,_tmpLoanAmount,_tmpLoanTenure,_tmpInterestRate,_tmpStatus,_tmpInstallmentAmount,_tmpProcessingFeeAmount,_tmpAdminFeeAmount,_tmpInsuranceFeeAmount,_tmpNetDisbursement,_tmpSuggestedPaymentMethod,_tmpBankBranch,_tmpBankName,_tmpSwiftCode,_tmpMobileChannel,_tmpMobileNumber,_tmpAccountNumber,_tmpAccountHolder,_tmpProcessingFee,_tmpProcessingFeeBasis,_tmpAdminFee,_tmpInsuranceFee,_tmpPenaltyRate,_tmpPenaltyBasis,_tmpApplicationType,_tmpEmployeeNumber,_tmpEmploymentYears,_tmpRetirementYear,_tmpEmployerName,_tmpJobTitle,_tmpEmployerPhysicalAddress,_tmpEmployerPostalAddress,_tmpEmployerTown,_tmpEmployerProvince,_tmpEmploymentType,_tmpContractStartDate,_tmpContractExpiryDate,_tmpGrossSalary,_tmpNetSalary,_tmpKinFirstName,_tmpKinSurname,_tmpKinRelationship,_tmpKinTelephone,_tmpKinPhysicalAddress,_tmpKinPostalAddress,_tmpKinTown,_tmpKinProvince,_tmpKinCountry,_tmpCreatedAt,_tmpInterestMethod);
          } else {
            // No matching row: the suspend call resumes with null.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the query object returns to the pool, on success and on
          // exception alike.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a Flow that emits one customer's applications now and again after every change to the
  // applications table.
  @Override
  public Flow<List<LoanApplicationEntity>> getAllApplications(final int customerId) {
    // Highest id first. With ids 3, 7 and 12 for the customer, the list is 12, 7, 3.
    final String _sql = "SELECT * FROM applications WHERE customer_id = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    // createFlow watches the table named in the array. Any committed write to applications,
    // including writes for other customers, makes Room re-run the callable and emit a fresh list.
    // Writes that touch only requirement_drafts do not trigger a re-run.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"applications"}, new Callable<List<LoanApplicationEntity>>() {
      @Override
      @NonNull
      public List<LoanApplicationEntity> call() throws Exception {
        // Every re-run queries with the same _statement bound once above, so customerId is fixed
        // for the life of the Flow. A different customer needs a new call.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfApplicationNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "application_number");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfSignatureLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_local_path");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfLoanAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_amount");
          final int _cursorIndexOfLoanTenure = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_tenure");
          final int _cursorIndexOfInterestRate = CursorUtil.getColumnIndexOrThrow(_cursor, "interest_rate");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfInstallmentAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "installment_amount");
          final int _cursorIndexOfProcessingFeeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "processing_fee_amount");
          final int _cursorIndexOfAdminFeeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_fee_amount");
          final int _cursorIndexOfInsuranceFeeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance_fee_amount");
          final int _cursorIndexOfNetDisbursement = CursorUtil.getColumnIndexOrThrow(_cursor, "net_disbursement");
          final int _cursorIndexOfSuggestedPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedpaymentmethod");
          final int _cursorIndexOfBankBranch = CursorUtil.getColumnIndexOrThrow(_cursor, "bank_branch");
          final int _cursorIndexOfBankName = CursorUtil.getColumnIndexOrThrow(_cursor, "bank_name");
          final int _cursorIndexOfSwiftCode = CursorUtil.getColumnIndexOrThrow(_cursor, "swift_code");
          final int _cursorIndexOfMobileChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_channel");
          final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_number");
          final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number");
          final int _cursorIndexOfAccountHolder = CursorUtil.getColumnIndexOrThrow(_cursor, "account_holder");
          final int _cursorIndexOfProcessingFee = CursorUtil.getColumnIndexOrThrow(_cursor, "processing_fee");
          final int _cursorIndexOfProcessingFeeBasis = CursorUtil.getColumnIndexOrThrow(_cursor, "processing_fee_basis");
          final int _cursorIndexOfAdminFee = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_fee");
          final int _cursorIndexOfInsuranceFee = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance_fee");
          final int _cursorIndexOfPenaltyRate = CursorUtil.getColumnIndexOrThrow(_cursor, "penalty_rate");
          final int _cursorIndexOfPenaltyBasis = CursorUtil.getColumnIndexOrThrow(_cursor, "penalty_basis");
          final int _cursorIndexOfApplicationType = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationtype");
          final int _cursorIndexOfEmployeeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_number");
          final int _cursorIndexOfEmploymentYears = CursorUtil.getColumnIndexOrThrow(_cursor, "employment_years");
          final int _cursorIndexOfRetirementYear = CursorUtil.getColumnIndexOrThrow(_cursor, "retirement_year");
          final int _cursorIndexOfEmployerName = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_name");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "job_title");
          final int _cursorIndexOfEmployerPhysicalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_physical_address");
          final int _cursorIndexOfEmployerPostalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_postal_address");
          final int _cursorIndexOfEmployerTown = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_town");
          final int _cursorIndexOfEmployerProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_province");
          final int _cursorIndexOfEmploymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "employment_type");
          final int _cursorIndexOfContractStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_start_date");
          final int _cursorIndexOfContractExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_expiry_date");
          final int _cursorIndexOfGrossSalary = CursorUtil.getColumnIndexOrThrow(_cursor, "gross_salary");
          final int _cursorIndexOfNetSalary = CursorUtil.getColumnIndexOrThrow(_cursor, "net_salary");
          final int _cursorIndexOfKinFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_first_name");
          final int _cursorIndexOfKinSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_surname");
          final int _cursorIndexOfKinRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_relationship");
          final int _cursorIndexOfKinTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_telephone");
          final int _cursorIndexOfKinPhysicalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_physical_address");
          final int _cursorIndexOfKinPostalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_postal_address");
          final int _cursorIndexOfKinTown = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_town");
          final int _cursorIndexOfKinProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_province");
          final int _cursorIndexOfKinCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_country");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfInterestMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "interest_method");
          // The list is sized to the row count so it does not grow while filling. A customer with
          // no rows gets an empty list, not null.
          final List<LoanApplicationEntity> _result = new ArrayList<LoanApplicationEntity>(_cursor.getCount());
          // moveToNext from the before-first position visits each row once, in descending id
          // order.
          while (_cursor.moveToNext()) {
            final LoanApplicationEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpApplicationNumber;
            _tmpApplicationNumber = _cursor.getString(_cursorIndexOfApplicationNumber);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpSignatureLocalPath;
            if (_cursor.isNull(_cursorIndexOfSignatureLocalPath)) {
              _tmpSignatureLocalPath = null;
            } else {
              _tmpSignatureLocalPath = _cursor.getString(_cursorIndexOfSignatureLocalPath);
            }
            final int _tmpCustomerId;
            _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final double _tmpLoanAmount;
            _tmpLoanAmount = _cursor.getDouble(_cursorIndexOfLoanAmount);
            final int _tmpLoanTenure;
            _tmpLoanTenure = _cursor.getInt(_cursorIndexOfLoanTenure);
            final double _tmpInterestRate;
            _tmpInterestRate = _cursor.getDouble(_cursorIndexOfInterestRate);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final double _tmpInstallmentAmount;
            _tmpInstallmentAmount = _cursor.getDouble(_cursorIndexOfInstallmentAmount);
            final double _tmpProcessingFeeAmount;
            _tmpProcessingFeeAmount = _cursor.getDouble(_cursorIndexOfProcessingFeeAmount);
            final double _tmpAdminFeeAmount;
            _tmpAdminFeeAmount = _cursor.getDouble(_cursorIndexOfAdminFeeAmount);
            final double _tmpInsuranceFeeAmount;
            _tmpInsuranceFeeAmount = _cursor.getDouble(_cursorIndexOfInsuranceFeeAmount);
            final double _tmpNetDisbursement;
            _tmpNetDisbursement = _cursor.getDouble(_cursorIndexOfNetDisbursement);
            final String _tmpSuggestedPaymentMethod;
            if (_cursor.isNull(_cursorIndexOfSuggestedPaymentMethod)) {
              _tmpSuggestedPaymentMethod = null;
            } else {
              _tmpSuggestedPaymentMethod = _cursor.getString(_cursorIndexOfSuggestedPaymentMethod);
            }
            final String _tmpBankBranch;
            if (_cursor.isNull(_cursorIndexOfBankBranch)) {
              _tmpBankBranch = null;
            } else {
              _tmpBankBranch = _cursor.getString(_cursorIndexOfBankBranch);
            }
            final String _tmpBankName;
            if (_cursor.isNull(_cursorIndexOfBankName)) {
              _tmpBankName = null;
            } else {
              _tmpBankName = _cursor.getString(_cursorIndexOfBankName);
            }
            final String _tmpSwiftCode;
            if (_cursor.isNull(_cursorIndexOfSwiftCode)) {
              _tmpSwiftCode = null;
            } else {
              _tmpSwiftCode = _cursor.getString(_cursorIndexOfSwiftCode);
            }
            final String _tmpMobileChannel;
            if (_cursor.isNull(_cursorIndexOfMobileChannel)) {
              _tmpMobileChannel = null;
            } else {
              _tmpMobileChannel = _cursor.getString(_cursorIndexOfMobileChannel);
            }
            final String _tmpMobileNumber;
            if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
              _tmpMobileNumber = null;
            } else {
              _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
            }
            final String _tmpAccountNumber;
            if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
              _tmpAccountNumber = null;
            } else {
              _tmpAccountNumber = _cursor.getString(_cursorIndexOfAccountNumber);
            }
            final String _tmpAccountHolder;
            if (_cursor.isNull(_cursorIndexOfAccountHolder)) {
              _tmpAccountHolder = null;
            } else {
              _tmpAccountHolder = _cursor.getString(_cursorIndexOfAccountHolder);
            }
            final double _tmpProcessingFee;
            _tmpProcessingFee = _cursor.getDouble(_cursorIndexOfProcessingFee);
            final String _tmpProcessingFeeBasis;
            _tmpProcessingFeeBasis = _cursor.getString(_cursorIndexOfProcessingFeeBasis);
            final double _tmpAdminFee;
            _tmpAdminFee = _cursor.getDouble(_cursorIndexOfAdminFee);
            final double _tmpInsuranceFee;
            _tmpInsuranceFee = _cursor.getDouble(_cursorIndexOfInsuranceFee);
            final double _tmpPenaltyRate;
            _tmpPenaltyRate = _cursor.getDouble(_cursorIndexOfPenaltyRate);
            final String _tmpPenaltyBasis;
            _tmpPenaltyBasis = _cursor.getString(_cursorIndexOfPenaltyBasis);
            final String _tmpApplicationType;
            _tmpApplicationType = _cursor.getString(_cursorIndexOfApplicationType);
            final String _tmpEmployeeNumber;
            if (_cursor.isNull(_cursorIndexOfEmployeeNumber)) {
              _tmpEmployeeNumber = null;
            } else {
              _tmpEmployeeNumber = _cursor.getString(_cursorIndexOfEmployeeNumber);
            }
            // The isNull check before getInt keeps a missing value as null in each list entry,
            // just as in the single-row read.
            final Integer _tmpEmploymentYears;
            if (_cursor.isNull(_cursorIndexOfEmploymentYears)) {
              _tmpEmploymentYears = null;
            } else {
              _tmpEmploymentYears = _cursor.getInt(_cursorIndexOfEmploymentYears);
            }
            final Integer _tmpRetirementYear;
            if (_cursor.isNull(_cursorIndexOfRetirementYear)) {
              _tmpRetirementYear = null;
            } else {
              _tmpRetirementYear = _cursor.getInt(_cursorIndexOfRetirementYear);
            }
            final String _tmpEmployerName;
            if (_cursor.isNull(_cursorIndexOfEmployerName)) {
              _tmpEmployerName = null;
            } else {
              _tmpEmployerName = _cursor.getString(_cursorIndexOfEmployerName);
            }
            final String _tmpJobTitle;
            if (_cursor.isNull(_cursorIndexOfJobTitle)) {
              _tmpJobTitle = null;
            } else {
              _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            }
            final String _tmpEmployerPhysicalAddress;
            if (_cursor.isNull(_cursorIndexOfEmployerPhysicalAddress)) {
              _tmpEmployerPhysicalAddress = null;
            } else {
              _tmpEmployerPhysicalAddress = _cursor.getString(_cursorIndexOfEmployerPhysicalAddress);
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
            final String _tmpContractStartDate;
            if (_cursor.isNull(_cursorIndexOfContractStartDate)) {
              _tmpContractStartDate = null;
            } else {
              _tmpContractStartDate = _cursor.getString(_cursorIndexOfContractStartDate);
            }
            final String _tmpContractExpiryDate;
            if (_cursor.isNull(_cursorIndexOfContractExpiryDate)) {
              _tmpContractExpiryDate = null;
            } else {
              _tmpContractExpiryDate = _cursor.getString(_cursorIndexOfContractExpiryDate);
            }
            final Double _tmpGrossSalary;
            if (_cursor.isNull(_cursorIndexOfGrossSalary)) {
              _tmpGrossSalary = null;
            } else {
              _tmpGrossSalary = _cursor.getDouble(_cursorIndexOfGrossSalary);
            }
            final Double _tmpNetSalary;
            if (_cursor.isNull(_cursorIndexOfNetSalary)) {
              _tmpNetSalary = null;
            } else {
              _tmpNetSalary = _cursor.getDouble(_cursorIndexOfNetSalary);
            }
            final String _tmpKinFirstName;
            if (_cursor.isNull(_cursorIndexOfKinFirstName)) {
              _tmpKinFirstName = null;
            } else {
              _tmpKinFirstName = _cursor.getString(_cursorIndexOfKinFirstName);
            }
            final String _tmpKinSurname;
            if (_cursor.isNull(_cursorIndexOfKinSurname)) {
              _tmpKinSurname = null;
            } else {
              _tmpKinSurname = _cursor.getString(_cursorIndexOfKinSurname);
            }
            final String _tmpKinRelationship;
            if (_cursor.isNull(_cursorIndexOfKinRelationship)) {
              _tmpKinRelationship = null;
            } else {
              _tmpKinRelationship = _cursor.getString(_cursorIndexOfKinRelationship);
            }
            final String _tmpKinTelephone;
            if (_cursor.isNull(_cursorIndexOfKinTelephone)) {
              _tmpKinTelephone = null;
            } else {
              _tmpKinTelephone = _cursor.getString(_cursorIndexOfKinTelephone);
            }
            final String _tmpKinPhysicalAddress;
            if (_cursor.isNull(_cursorIndexOfKinPhysicalAddress)) {
              _tmpKinPhysicalAddress = null;
            } else {
              _tmpKinPhysicalAddress = _cursor.getString(_cursorIndexOfKinPhysicalAddress);
            }
            final String _tmpKinPostalAddress;
            if (_cursor.isNull(_cursorIndexOfKinPostalAddress)) {
              _tmpKinPostalAddress = null;
            } else {
              _tmpKinPostalAddress = _cursor.getString(_cursorIndexOfKinPostalAddress);
            }
            final String _tmpKinTown;
            if (_cursor.isNull(_cursorIndexOfKinTown)) {
              _tmpKinTown = null;
            } else {
              _tmpKinTown = _cursor.getString(_cursorIndexOfKinTown);
            }
            final String _tmpKinProvince;
            if (_cursor.isNull(_cursorIndexOfKinProvince)) {
              _tmpKinProvince = null;
            } else {
              _tmpKinProvince = _cursor.getString(_cursorIndexOfKinProvince);
            }
            final String _tmpKinCountry;
            if (_cursor.isNull(_cursorIndexOfKinCountry)) {
              _tmpKinCountry = null;
            } else {
              _tmpKinCountry = _cursor.getString(_cursorIndexOfKinCountry);
            }
            final String _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            final String _tmpInterestMethod;
            if (_cursor.isNull(_cursorIndexOfInterestMethod)) {
              _tmpInterestMethod = null;
            } else {
              _tmpInterestMethod = _cursor.getString(_cursorIndexOfInterestMethod);
            }
            // Each row builds a new entity from temporaries declared inside the loop, so no value
            // leaks from one row into the next.
            _item = new LoanApplicationEntity(_tmpId,_tmpApplicationNumber,_tmpProductName,_tmpSignatureLocalPath,_tmpCustomerId,_tmpProductId,_tmpLoanAmount,_tmpLoanTenure,_tmpInterestRate,_tmpStatus,_tmpInstallmentAmount,_tmpProcessingFeeAmount,_tmpAdminFeeAmount,_tmpInsuranceFeeAmount,_tmpNetDisbursement,_tmpSuggestedPaymentMethod,_tmpBankBranch,_tmpBankName,_tmpSwiftCode,_tmpMobileChannel,_tmpMobileNumber,_tmpAccountNumber,_tmpAccountHolder,_tmpProcessingFee,_tmpProcessingFeeBasis,_tmpAdminFee,_tmpInsuranceFee,_tmpPenaltyRate,_tmpPenaltyBasis,_tmpApplicationType,_tmpEmployeeNumber,_tmpEmploymentYears,_tmpRetirementYear,_tmpEmployerName,_tmpJobTitle,_tmpEmployerPhysicalAddress,_tmpEmployerPostalAddress,_tmpEmployerTown,_tmpEmployerProvince,_tmpEmploymentType,_tmpContractStartDate,_tmpContractExpiryDate,_tmpGrossSalary,_tmpNetSalary,_tmpKinFirstName,_tmpKinSurname,_tmpKinRelationship,_tmpKinTelephone,_tmpKinPhysicalAddress,_tmpKinPostalAddress,_tmpKinTown,_tmpKinProvince,_tmpKinCountry,_tmpCreatedAt,_tmpInterestMethod);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed. The query object stays bound for the next emission.
          _cursor.close();
        }
      }

      // The Flow may run the callable many times against the same _statement, so the query cannot
      // be released after one run. It returns to Room's pool only when this callable object is
      // garbage collected and finalize runs.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns a Flow of per-status counts for one customer, recomputed whenever applications
  // changes.
  @Override
  public Flow<ApplicationSummary> getApplicationSummary(final int customerId) {
    // An aggregate without GROUP BY yields one row. Each SUM counts 1 per matching status. For
    // rows with statuses draft, draft, submitted and declined, the counts are 2, 1 and 0, and
    // declined is counted nowhere. With no rows, SUM is NULL and COALESCE turns each count into 0.
    final String _sql = "\n"
            + "        SELECT \n"
            + "            COALESCE(SUM(CASE WHEN status = 'draft' THEN 1 ELSE 0 END), 0) as draftCount,\n"
            + "            COALESCE(SUM(CASE WHEN status = 'submitted' THEN 1 ELSE 0 END), 0) as submittedCount,\n"
            + "            COALESCE(SUM(CASE WHEN status = 'approved' THEN 1 ELSE 0 END), 0) as approvedCount\n"
            + "        FROM applications \n"
            + "        WHERE customer_id = ?\n"
            + "    ";
    // Sized for one argument, the customer id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    // Re-emits after inserts, deletes and status updates to applications, so the counts follow the
    // writes made by the methods above.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"applications"}, new Callable<ApplicationSummary>() {
      @Override
      @Nullable
      public ApplicationSummary call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final ApplicationSummary _result;
          if (_cursor.moveToFirst()) {
            final int _tmpDraftCount;
            // Columns are read by position, 0 to 2, in the SELECT order draftCount,
            // submittedCount, approvedCount. Reordering the SELECT list changes which count lands
            // in which constructor argument.
            _tmpDraftCount = _cursor.getInt(0);
            final int _tmpSubmittedCount;
            _tmpSubmittedCount = _cursor.getInt(1);
            final int _tmpApprovedCount;
            _tmpApprovedCount = _cursor.getInt(2);
            _result = new ApplicationSummary(_tmpDraftCount,_tmpSubmittedCount,_tmpApprovedCount);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // As with the list Flow, only the cursor is closed per run, and the bound query is kept
          // for the next emission.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the query only once the callable can no longer be run.
        _statement.release();
      }
    });
  }

  // Finds the id of one application for a customer in a given status, or resumes with null.
  @Override
  public Object getApplicationIdByStatus(final int customerId, final String status,
      final Continuation<? super Long> $completion) {
    // With no ORDER BY and several matches, which id comes back is up to SQLite. The caller gets
    // one id, not the set.
    final String _sql = "SELECT id FROM applications WHERE customer_id = ? AND status = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    // status goes straight to bindString and must be non-null.
    _statement.bindString(_argIndex, status);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // There are three outcomes: no row gives null, a row whose id column is NULL gives null,
          // and otherwise the id comes back as a Long.
          if (_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // This query is used once, so it is released right after its cursor closes.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Loads every requirement draft stored under one application id.
  @Override
  public Object getRequirementDrafts(final long appId,
      final Continuation<? super List<RequirementDraftEntity>> $completion) {
    // No ORDER BY, so the order of drafts in the list is not fixed by the query.
    final String _sql = "SELECT * FROM requirement_drafts WHERE applicationId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, appId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<RequirementDraftEntity>>() {
      @Override
      @NonNull
      public List<RequirementDraftEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Looks up the four columns once by name, and throws if the table lacks one of them.
          final int _cursorIndexOfApplicationId = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationId");
          final int _cursorIndexOfRequirementId = CursorUtil.getColumnIndexOrThrow(_cursor, "requirementId");
          final int _cursorIndexOfRequirementName = CursorUtil.getColumnIndexOrThrow(_cursor, "requirementName");
          final int _cursorIndexOfLocalFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "localFilePath");
          // An application with no drafts gets an empty list, never null.
          final List<RequirementDraftEntity> _result = new ArrayList<RequirementDraftEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final RequirementDraftEntity _item;
            final long _tmpApplicationId;
            _tmpApplicationId = _cursor.getLong(_cursorIndexOfApplicationId);
            final int _tmpRequirementId;
            // requirementId is read as int, matching how it is bound on insert.
            _tmpRequirementId = _cursor.getInt(_cursorIndexOfRequirementId);
            final String _tmpRequirementName;
            _tmpRequirementName = _cursor.getString(_cursorIndexOfRequirementName);
            final String _tmpLocalFilePath;
            // A draft without a stored file path comes back with a null path.
            if (_cursor.isNull(_cursorIndexOfLocalFilePath)) {
              _tmpLocalFilePath = null;
            } else {
              _tmpLocalFilePath = _cursor.getString(_cursorIndexOfLocalFilePath);
            }
            // The constructor arguments follow the insert column order: applicationId,
            // requirementId, requirementName, localFilePath.
            _item = new RequirementDraftEntity(_tmpApplicationId,_tmpRequirementId,_tmpRequirementName,_tmpLocalFilePath);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Loads every application, across all customers, whose status is not one of the three listed in
  // the SQL.
  @Override
  public Object getAllActiveApplications(
      final Continuation<? super List<LoanApplicationEntity>> $completion) {
    // There is no customer filter and no ORDER BY. For rows with statuses draft, submitted,
    // approved and disbursed, only the draft and submitted rows come back, in an order SQLite
    // chooses.
    final String _sql = "SELECT * FROM applications WHERE status NOT IN ('approved', 'disbursed', 'declined')";
    // Zero arguments: the statuses are literals in the SQL, so nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // As in the other suspending reads, CoroutinesRoom.execute cancels this signal if the caller's
    // coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LoanApplicationEntity>>() {
      @Override
      @NonNull
      public List<LoanApplicationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfApplicationNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "application_number");
          final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "product_name");
          final int _cursorIndexOfSignatureLocalPath = CursorUtil.getColumnIndexOrThrow(_cursor, "signature_local_path");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "product_id");
          final int _cursorIndexOfLoanAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_amount");
          final int _cursorIndexOfLoanTenure = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_tenure");
          final int _cursorIndexOfInterestRate = CursorUtil.getColumnIndexOrThrow(_cursor, "interest_rate");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfInstallmentAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "installment_amount");
          final int _cursorIndexOfProcessingFeeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "processing_fee_amount");
          final int _cursorIndexOfAdminFeeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_fee_amount");
          final int _cursorIndexOfInsuranceFeeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance_fee_amount");
          final int _cursorIndexOfNetDisbursement = CursorUtil.getColumnIndexOrThrow(_cursor, "net_disbursement");
          final int _cursorIndexOfSuggestedPaymentMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "suggestedpaymentmethod");
          final int _cursorIndexOfBankBranch = CursorUtil.getColumnIndexOrThrow(_cursor, "bank_branch");
          final int _cursorIndexOfBankName = CursorUtil.getColumnIndexOrThrow(_cursor, "bank_name");
          final int _cursorIndexOfSwiftCode = CursorUtil.getColumnIndexOrThrow(_cursor, "swift_code");
          final int _cursorIndexOfMobileChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_channel");
          final int _cursorIndexOfMobileNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile_number");
          final int _cursorIndexOfAccountNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "account_number");
          final int _cursorIndexOfAccountHolder = CursorUtil.getColumnIndexOrThrow(_cursor, "account_holder");
          final int _cursorIndexOfProcessingFee = CursorUtil.getColumnIndexOrThrow(_cursor, "processing_fee");
          final int _cursorIndexOfProcessingFeeBasis = CursorUtil.getColumnIndexOrThrow(_cursor, "processing_fee_basis");
          final int _cursorIndexOfAdminFee = CursorUtil.getColumnIndexOrThrow(_cursor, "admin_fee");
          final int _cursorIndexOfInsuranceFee = CursorUtil.getColumnIndexOrThrow(_cursor, "insurance_fee");
          final int _cursorIndexOfPenaltyRate = CursorUtil.getColumnIndexOrThrow(_cursor, "penalty_rate");
          final int _cursorIndexOfPenaltyBasis = CursorUtil.getColumnIndexOrThrow(_cursor, "penalty_basis");
          final int _cursorIndexOfApplicationType = CursorUtil.getColumnIndexOrThrow(_cursor, "applicationtype");
          final int _cursorIndexOfEmployeeNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "employee_number");
          final int _cursorIndexOfEmploymentYears = CursorUtil.getColumnIndexOrThrow(_cursor, "employment_years");
          final int _cursorIndexOfRetirementYear = CursorUtil.getColumnIndexOrThrow(_cursor, "retirement_year");
          final int _cursorIndexOfEmployerName = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_name");
          final int _cursorIndexOfJobTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "job_title");
          final int _cursorIndexOfEmployerPhysicalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_physical_address");
          final int _cursorIndexOfEmployerPostalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_postal_address");
          final int _cursorIndexOfEmployerTown = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_town");
          final int _cursorIndexOfEmployerProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "employer_province");
          final int _cursorIndexOfEmploymentType = CursorUtil.getColumnIndexOrThrow(_cursor, "employment_type");
          final int _cursorIndexOfContractStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_start_date");
          final int _cursorIndexOfContractExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "contract_expiry_date");
          final int _cursorIndexOfGrossSalary = CursorUtil.getColumnIndexOrThrow(_cursor, "gross_salary");
          final int _cursorIndexOfNetSalary = CursorUtil.getColumnIndexOrThrow(_cursor, "net_salary");
          final int _cursorIndexOfKinFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_first_name");
          final int _cursorIndexOfKinSurname = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_surname");
          final int _cursorIndexOfKinRelationship = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_relationship");
          final int _cursorIndexOfKinTelephone = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_telephone");
          final int _cursorIndexOfKinPhysicalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_physical_address");
          final int _cursorIndexOfKinPostalAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_postal_address");
          final int _cursorIndexOfKinTown = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_town");
          final int _cursorIndexOfKinProvince = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_province");
          final int _cursorIndexOfKinCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "kin_country");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfInterestMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "interest_method");
          // The list is sized from the cursor's row count, and an empty result gives an empty
          // list.
          final List<LoanApplicationEntity> _result = new ArrayList<LoanApplicationEntity>(_cursor.getCount());
          // Each row passes through the same column-by-column mapping as the other two application
          // readers.
          while (_cursor.moveToNext()) {
            final LoanApplicationEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpApplicationNumber;
            _tmpApplicationNumber = _cursor.getString(_cursorIndexOfApplicationNumber);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpSignatureLocalPath;
            if (_cursor.isNull(_cursorIndexOfSignatureLocalPath)) {
              _tmpSignatureLocalPath = null;
            } else {
              _tmpSignatureLocalPath = _cursor.getString(_cursorIndexOfSignatureLocalPath);
            }
            final int _tmpCustomerId;
            _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
            final int _tmpProductId;
            _tmpProductId = _cursor.getInt(_cursorIndexOfProductId);
            final double _tmpLoanAmount;
            _tmpLoanAmount = _cursor.getDouble(_cursorIndexOfLoanAmount);
            final int _tmpLoanTenure;
            _tmpLoanTenure = _cursor.getInt(_cursorIndexOfLoanTenure);
            final double _tmpInterestRate;
            _tmpInterestRate = _cursor.getDouble(_cursorIndexOfInterestRate);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final double _tmpInstallmentAmount;
            _tmpInstallmentAmount = _cursor.getDouble(_cursorIndexOfInstallmentAmount);
            final double _tmpProcessingFeeAmount;
            _tmpProcessingFeeAmount = _cursor.getDouble(_cursorIndexOfProcessingFeeAmount);
            final double _tmpAdminFeeAmount;
            _tmpAdminFeeAmount = _cursor.getDouble(_cursorIndexOfAdminFeeAmount);
            final double _tmpInsuranceFeeAmount;
            _tmpInsuranceFeeAmount = _cursor.getDouble(_cursorIndexOfInsuranceFeeAmount);
            final double _tmpNetDisbursement;
            _tmpNetDisbursement = _cursor.getDouble(_cursorIndexOfNetDisbursement);
            final String _tmpSuggestedPaymentMethod;
            if (_cursor.isNull(_cursorIndexOfSuggestedPaymentMethod)) {
              _tmpSuggestedPaymentMethod = null;
            } else {
              _tmpSuggestedPaymentMethod = _cursor.getString(_cursorIndexOfSuggestedPaymentMethod);
            }
            final String _tmpBankBranch;
            if (_cursor.isNull(_cursorIndexOfBankBranch)) {
              _tmpBankBranch = null;
            } else {
              _tmpBankBranch = _cursor.getString(_cursorIndexOfBankBranch);
            }
            final String _tmpBankName;
            if (_cursor.isNull(_cursorIndexOfBankName)) {
              _tmpBankName = null;
            } else {
              _tmpBankName = _cursor.getString(_cursorIndexOfBankName);
            }
            final String _tmpSwiftCode;
            if (_cursor.isNull(_cursorIndexOfSwiftCode)) {
              _tmpSwiftCode = null;
            } else {
              _tmpSwiftCode = _cursor.getString(_cursorIndexOfSwiftCode);
            }
            final String _tmpMobileChannel;
            if (_cursor.isNull(_cursorIndexOfMobileChannel)) {
              _tmpMobileChannel = null;
            } else {
              _tmpMobileChannel = _cursor.getString(_cursorIndexOfMobileChannel);
            }
            final String _tmpMobileNumber;
            if (_cursor.isNull(_cursorIndexOfMobileNumber)) {
              _tmpMobileNumber = null;
            } else {
              _tmpMobileNumber = _cursor.getString(_cursorIndexOfMobileNumber);
            }
            final String _tmpAccountNumber;
            if (_cursor.isNull(_cursorIndexOfAccountNumber)) {
              _tmpAccountNumber = null;
            } else {
              _tmpAccountNumber = _cursor.getString(_cursorIndexOfAccountNumber);
            }
            final String _tmpAccountHolder;
            if (_cursor.isNull(_cursorIndexOfAccountHolder)) {
              _tmpAccountHolder = null;
            } else {
              _tmpAccountHolder = _cursor.getString(_cursorIndexOfAccountHolder);
            }
            final double _tmpProcessingFee;
            _tmpProcessingFee = _cursor.getDouble(_cursorIndexOfProcessingFee);
            final String _tmpProcessingFeeBasis;
            _tmpProcessingFeeBasis = _cursor.getString(_cursorIndexOfProcessingFeeBasis);
            final double _tmpAdminFee;
            _tmpAdminFee = _cursor.getDouble(_cursorIndexOfAdminFee);
            final double _tmpInsuranceFee;
            _tmpInsuranceFee = _cursor.getDouble(_cursorIndexOfInsuranceFee);
            final double _tmpPenaltyRate;
            _tmpPenaltyRate = _cursor.getDouble(_cursorIndexOfPenaltyRate);
            final String _tmpPenaltyBasis;
            _tmpPenaltyBasis = _cursor.getString(_cursorIndexOfPenaltyBasis);
            final String _tmpApplicationType;
            _tmpApplicationType = _cursor.getString(_cursorIndexOfApplicationType);
            final String _tmpEmployeeNumber;
            if (_cursor.isNull(_cursorIndexOfEmployeeNumber)) {
              _tmpEmployeeNumber = null;
            } else {
              _tmpEmployeeNumber = _cursor.getString(_cursorIndexOfEmployeeNumber);
            }
            final Integer _tmpEmploymentYears;
            if (_cursor.isNull(_cursorIndexOfEmploymentYears)) {
              _tmpEmploymentYears = null;
            } else {
              _tmpEmploymentYears = _cursor.getInt(_cursorIndexOfEmploymentYears);
            }
            final Integer _tmpRetirementYear;
            if (_cursor.isNull(_cursorIndexOfRetirementYear)) {
              _tmpRetirementYear = null;
            } else {
              _tmpRetirementYear = _cursor.getInt(_cursorIndexOfRetirementYear);
            }
            final String _tmpEmployerName;
            if (_cursor.isNull(_cursorIndexOfEmployerName)) {
              _tmpEmployerName = null;
            } else {
              _tmpEmployerName = _cursor.getString(_cursorIndexOfEmployerName);
            }
            final String _tmpJobTitle;
            if (_cursor.isNull(_cursorIndexOfJobTitle)) {
              _tmpJobTitle = null;
            } else {
              _tmpJobTitle = _cursor.getString(_cursorIndexOfJobTitle);
            }
            final String _tmpEmployerPhysicalAddress;
            if (_cursor.isNull(_cursorIndexOfEmployerPhysicalAddress)) {
              _tmpEmployerPhysicalAddress = null;
            } else {
              _tmpEmployerPhysicalAddress = _cursor.getString(_cursorIndexOfEmployerPhysicalAddress);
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
            final String _tmpContractStartDate;
            if (_cursor.isNull(_cursorIndexOfContractStartDate)) {
              _tmpContractStartDate = null;
            } else {
              _tmpContractStartDate = _cursor.getString(_cursorIndexOfContractStartDate);
            }
            final String _tmpContractExpiryDate;
            if (_cursor.isNull(_cursorIndexOfContractExpiryDate)) {
              _tmpContractExpiryDate = null;
            } else {
              _tmpContractExpiryDate = _cursor.getString(_cursorIndexOfContractExpiryDate);
            }
            final Double _tmpGrossSalary;
            if (_cursor.isNull(_cursorIndexOfGrossSalary)) {
              _tmpGrossSalary = null;
            } else {
              _tmpGrossSalary = _cursor.getDouble(_cursorIndexOfGrossSalary);
            }
            final Double _tmpNetSalary;
            if (_cursor.isNull(_cursorIndexOfNetSalary)) {
              _tmpNetSalary = null;
            } else {
              _tmpNetSalary = _cursor.getDouble(_cursorIndexOfNetSalary);
            }
            final String _tmpKinFirstName;
            if (_cursor.isNull(_cursorIndexOfKinFirstName)) {
              _tmpKinFirstName = null;
            } else {
              _tmpKinFirstName = _cursor.getString(_cursorIndexOfKinFirstName);
            }
            final String _tmpKinSurname;
            if (_cursor.isNull(_cursorIndexOfKinSurname)) {
              _tmpKinSurname = null;
            } else {
              _tmpKinSurname = _cursor.getString(_cursorIndexOfKinSurname);
            }
            final String _tmpKinRelationship;
            if (_cursor.isNull(_cursorIndexOfKinRelationship)) {
              _tmpKinRelationship = null;
            } else {
              _tmpKinRelationship = _cursor.getString(_cursorIndexOfKinRelationship);
            }
            final String _tmpKinTelephone;
            if (_cursor.isNull(_cursorIndexOfKinTelephone)) {
              _tmpKinTelephone = null;
            } else {
              _tmpKinTelephone = _cursor.getString(_cursorIndexOfKinTelephone);
            }
            final String _tmpKinPhysicalAddress;
            if (_cursor.isNull(_cursorIndexOfKinPhysicalAddress)) {
              _tmpKinPhysicalAddress = null;
            } else {
              _tmpKinPhysicalAddress = _cursor.getString(_cursorIndexOfKinPhysicalAddress);
            }
            final String _tmpKinPostalAddress;
            if (_cursor.isNull(_cursorIndexOfKinPostalAddress)) {
              _tmpKinPostalAddress = null;
            } else {
              _tmpKinPostalAddress = _cursor.getString(_cursorIndexOfKinPostalAddress);
            }
            final String _tmpKinTown;
            if (_cursor.isNull(_cursorIndexOfKinTown)) {
              _tmpKinTown = null;
            } else {
              _tmpKinTown = _cursor.getString(_cursorIndexOfKinTown);
            }
            final String _tmpKinProvince;
            if (_cursor.isNull(_cursorIndexOfKinProvince)) {
              _tmpKinProvince = null;
            } else {
              _tmpKinProvince = _cursor.getString(_cursorIndexOfKinProvince);
            }
            final String _tmpKinCountry;
            if (_cursor.isNull(_cursorIndexOfKinCountry)) {
              _tmpKinCountry = null;
            } else {
              _tmpKinCountry = _cursor.getString(_cursorIndexOfKinCountry);
            }
            final String _tmpCreatedAt;
            if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
              _tmpCreatedAt = null;
            } else {
              _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            }
            final String _tmpInterestMethod;
            if (_cursor.isNull(_cursorIndexOfInterestMethod)) {
              _tmpInterestMethod = null;
            } else {
              _tmpInterestMethod = _cursor.getString(_cursorIndexOfInterestMethod);
            }
            // The argument order must match LoanApplicationEntity's constructor, as in the other
            // two readers.
            _item = new LoanApplicationEntity(_tmpId,_tmpApplicationNumber,_tmpProductName,_tmpSignatureLocalPath,_tmpCustomerId,_tmpProductId,_tmpLoanAmount,_tmpLoanTenure,_tmpInterestRate,_tmpStatus,_tmpInstallmentAmount,_tmpProcessingFeeAmount,_tmpAdminFeeAmount,_tmpInsuranceFeeAmount,_tmpNetDisbursement,_tmpSuggestedPaymentMethod,_tmpBankBranch,_tmpBankName,_tmpSwiftCode,_tmpMobileChannel,_tmpMobileNumber,_tmpAccountNumber,_tmpAccountHolder,_tmpProcessingFee,_tmpProcessingFeeBasis,_tmpAdminFee,_tmpInsuranceFee,_tmpPenaltyRate,_tmpPenaltyBasis,_tmpApplicationType,_tmpEmployeeNumber,_tmpEmploymentYears,_tmpRetirementYear,_tmpEmployerName,_tmpJobTitle,_tmpEmployerPhysicalAddress,_tmpEmployerPostalAddress,_tmpEmployerTown,_tmpEmployerProvince,_tmpEmploymentType,_tmpContractStartDate,_tmpContractExpiryDate,_tmpGrossSalary,_tmpNetSalary,_tmpKinFirstName,_tmpKinSurname,_tmpKinRelationship,_tmpKinTelephone,_tmpKinPhysicalAddress,_tmpKinPostalAddress,_tmpKinTown,_tmpKinProvince,_tmpKinCountry,_tmpCreatedAt,_tmpInterestMethod);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released once the list is built, because this query does not outlive the call.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Lists the type converter classes this DAO needs. The list is empty because every field here is
  // stored through plain long, double, string or null bindings.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
