/*
 * StubServer: a small working stand-in for the FinanceCore app's backend, for tests and the start
 * command. Everything lives in memory (lost on stop). OTPs are "sent" by printing them to the
 * console, e.g. "[SMS] to 0971234567 (customer 1): your code is 123456". Only the JDK HTTP server
 * and Gson are used. It binds 127.0.0.1 only and serves every app path under /api/.
 *
 * Rules this stand-in applies (all from in-memory state):
 *  - OTP: a fresh random 6-digit code per request; only the newest code of a customer is valid,
 *    for 10 minutes (otp_expires_in is sent in minutes, as the app reads it), and it is used up
 *    on success.
 *  - Credit figures (at step 4, and again whenever income changes): credit_limit = 3 x monthly
 *    income; score and band by income: < 2,000 -> 450 "Poor"; < 5,000 -> 560 "Fair";
 *    < 10,000 -> 650 "Good"; < 20,000 -> 720 "Very Good"; otherwise 790 "Excellent".
 *    available_credit = credit_limit - outstanding balance of the customer's loans (never < 0).
 *  - Dashboard offer (the Salary Advance product, id 3): max_amount = the lesser of
 *    available_credit and half the monthly income, rounded down to a multiple of 50;
 *    min_amount = 200; available iff the customer is "Active" and max_amount >= min_amount.
 *  - Eligibility: instalment by the app's formulas (r = monthlyrate/100; reducing_balance:
 *    P*r*(1+r)^n/((1+r)^n-1); every other method, flat: (P + P*r*n)/n). The customer is eligible
 *    iff the instalment is at most 40% of net_salary (amount, months and net_salary must also be
 *    positive). Fees: processing fee per its basis ("initial_amount" -> amount*rate/100; "fixed"
 *    -> the rate is a fixed amount; any other basis is treated as "initial_amount"); admin and
 *    insurance fees have no basis field and are always amount*rate/100.
 *    net_disbursement = amount - all fees.
 *  - Payments (collections and payouts) start PENDING. A payment settles on its 2nd status
 *    check. The one failure rule: it becomes FAILED when the digits of its account number
 *    (phone) end in "000"; otherwise it becomes SUCCESSFUL.
 *  - Payouts (payments/disburse) need an "Active" customer (found by customer_id, or by phone when
 *    the app sends 0) and amount <= available_credit. small-loan/submit turns one SUCCESSFUL
 *    payout into one loan (a repeat returns the same loan): repayment = balance = P*(1 + r*tenure),
 *    r = product monthlyrate/100 (per day for the daily product, tenure in days, <= 30).
 *  - Repayments (loans/{id}/storerepayment) need a SUCCESSFUL collection made for that loan and
 *    are applied once per reference; the balance never goes below 0.
 *  - Phones match on their last 9 digits ("0971234567" == "+260971234567").
 *  - Business errors are HTTP 200 with {"success":false,"message":...}; malformed requests 400.
 */
package com.lorbetix.stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

import static com.lorbetix.stub.StubHttp.*;

public final class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final int OTP_MINUTES = 10;
    static final double MAX_INSTALMENT_SHARE = 0.40, OFFER_MIN = 200;

    // Every key of the app's Customer JSON, in order, with the non-string ones typed.
    static final List<String> CUSTOMER_KEYS = List.of("id", "customer_number", "name", "title", "surname",
            "first_name", "middle_name", "email", "phone", "office_phone", "dob", "address", "town", "province",
            "cgroup", "idtype", "number", "income", "status", "verification_status", "current_credit_score",
            "credit_limit", "available_credit", "has_accepted_terms", "branchid", "companyid", "profile_picture",
            "nrc_front_path", "nrc_back_path", "nok_first_name", "nok_surname", "nok_mobile_phone", "nok_phone",
            "nok_telephone", "nok_physical_address", "nok_postal_address", "nok_town", "nok_province",
            "nok_country", "nok_email", "job_title", "employer_name", "employer_address",
            "employer_postal_address", "employer_town", "employer_province", "employment_type",
            "contract_expiry_date", "created_at", "updated_at", "last_login_at", "email_verified_at",
            "employee_no", "years_in_employment", "retirement_year");
    static final Set<String> INT_KEYS = Set.of("id", "current_credit_score", "branchid", "companyid",
            "years_in_employment", "retirement_year");
    static final Set<String> DOUBLE_KEYS = Set.of("income", "credit_limit", "available_credit");
    /** Keys profile/update may not change (server-owned). */
    static final Set<String> LOCKED_KEYS = Set.of("id", "customer_number", "status", "verification_status",
            "current_credit_score", "credit_limit", "available_credit", "has_accepted_terms", "branchid",
            "companyid", "created_at", "updated_at", "last_login_at", "email_verified_at", "profile_picture",
            "nrc_front_path", "nrc_back_path");
    // Registration steps: field lists (request keys) and the required ones. Step 3's "customer" is the full name.
    static final List<String> STEP3 = List.of("title", "surname", "first_name", "middle_name", "customer", "dob",
            "phone", "office_phone", "cgroup", "idtype", "number", "address", "town", "province", "income");
    static final List<String> STEP3_REQ = List.of("title", "surname", "first_name", "customer", "dob", "phone",
            "cgroup", "idtype", "number", "address", "town", "province", "income");
    static final List<String> NOK = List.of("nok_first_name", "nok_surname", "nok_mobile_phone", "nok_phone",
            "nok_telephone", "nok_physical_address", "nok_postal_address", "nok_town", "nok_province",
            "nok_country", "nok_email");
    static final List<String> NOK_REQ = List.of("nok_first_name", "nok_surname", "nok_mobile_phone");
    static final List<String> EMP = List.of("job_title", "employer_name", "employee_no", "years_in_employment",
            "retirement_year", "employer_address", "employer_postal_address", "employer_town", "employer_province",
            "employment_type", "contract_expiry_date");
    static final List<String> EMP_REQ = List.of("job_title", "employer_name", "years_in_employment",
            "employer_address", "employer_town", "employer_province", "employment_type");

    // ---------------------------------------------------------------- product catalogue
    record Product(int id, String name, String details, String method, String rateType, double rate,
                   double processingFee, String processingFeeBasis, double penaltyRate, String penaltyBasis,
                   double adminFee, double insuranceFee, int tenureMonths, int minAge, Integer maxDays,
                   List<Map<String, Object>> requirements) {
        Map<String, Object> json() {
            Map<String, Object> m = m("id", id, "product", name, "name", name, "details", details,
                    "monthlyrate", rate, "monthly_interest_rate", fmt(rate), "interest_method", method,
                    "rate_type", rateType, "processing_fee", processingFee, "processing_fee_basis",
                    processingFeeBasis, "penalty_rate", penaltyRate, "penalty_basis", penaltyBasis,
                    "adminfee", adminFee, "insurancefee", insuranceFee, "tenure_months", tenureMonths,
                    "min_age_required", minAge);
            if (maxDays != null) m.put("max_duration_days", maxDays);
            return m;
        }
    }

    static Map<String, Object> req(int id, String name, String desc) { return m("id", id, "name", name, "desc", desc); }

    static final Map<String, Object> NRC_FRONT = req(7, "NRC Front Side", "Clear photo of the front of your NRC");
    static final Map<String, Object> NRC_BACK = req(8, "NRC Back Side", "Clear photo of the back of your NRC");
    static final Map<String, Object> PAYSLIP = req(1, "Latest Payslip", "Your most recent payslip");
    static final Map<String, Object> STATEMENT = req(2, "Bank Statement", "Bank statement for the last 3 months");
    static final Map<String, Object> BUSINESS_CERT = req(3, "Business Registration", "Certificate of registration (PACRA)");
    static final int SALARY_ADVANCE_ID = 3;
    static final Map<Integer, Product> PRODUCTS = new LinkedHashMap<>();
    static {
        for (Product p : List.of(
                new Product(1, "Personal Loan", "Salary-backed loan repaid in equal monthly instalments",
                        "reducing_balance", "monthly", 4.0, 2.5, "initial_amount", 5.0, "outstanding_balance",
                        1.0, 0.5, 24, 18, null, List.of(PAYSLIP, STATEMENT, NRC_FRONT, NRC_BACK)),
                new Product(2, "Business Loan", "Working capital for small businesses, flat monthly interest",
                        "flat", "monthly", 5.0, 3.0, "initial_amount", 5.0, "fixed",
                        1.5, 1.0, 12, 21, null, List.of(BUSINESS_CERT, STATEMENT, NRC_FRONT, NRC_BACK)),
                new Product(SALARY_ADVANCE_ID, "Salary Advance", "Short advance on your salary, simple daily interest",
                        "flat", "daily", 0.5, 2.0, "initial_amount", 1.0, "fixed",
                        0.0, 0.0, 1, 18, 30, List.of(NRC_FRONT, NRC_BACK))))
            PRODUCTS.put(p.id(), p);
    }

    // ---------------------------------------------------------------- state
    static final class Reg { String email, salt, hash; boolean personalDone; final Map<String, Object> f = new LinkedHashMap<>(); }
    static final class Cust { int id; String salt, hash; final Map<String, Object> f = new LinkedHashMap<>(); }
    record Otp(String code, long expiresAt) {}
    static final class App { int id; String number, status, submittedAt, updatedAt, signature; int customerId, tenure;
        Product product; double amount, installment; final Map<Integer, String> documents = new TreeMap<>(); }
    static final class Loan { int id, customerId, tenure; String number; LocalDate start;
        Product product; double principal, repayment, balance; }
    static final class Pay { long id; boolean payout, applied; String ref, account, method, narration, loanNumber,
        status = "PENDING", createdAt; int customerId, checks; Integer loanId; double amount; }

    private final Map<String, Reg> regs = new HashMap<>();
    private final Map<Integer, Cust> customers = new LinkedHashMap<>();
    private final Map<Integer, Otp> otps = new HashMap<>();
    private final Map<Integer, String> lastOtps = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, App> apps = new LinkedHashMap<>();
    private final Map<Integer, Loan> loans = new LinkedHashMap<>();
    private final Map<String, Pay> pays = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private int custSeq, appSeq, loanSeq;
    private long paySeq;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String baseUrl;

    // ---------------------------------------------------------------- public API
    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/api/", this::handle);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/api/";
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) { throw new IllegalStateException("Cannot start stub server on port " + port, e); }
    }

    public String baseUrl() { return baseUrl; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** The most recent OTP issued to the customer (null if none). */
    public synchronized String lastOtp(int customerId) { return lastOtps.get(customerId); }

    /** How many sessions (access tokens) the customer holds. */
    public synchronized long sessionCount(int customerId) { return tokens.values().stream().filter(id -> id == customerId).count(); }

    /** Clears all state. */
    public synchronized void reset() {
        regs.clear(); customers.clear(); otps.clear(); lastOtps.clear(); tokens.clear(); apps.clear();
        loans.clear(); pays.clear(); files.clear(); custSeq = appSeq = loanSeq = 0; paySeq = 0;
    }

    /** Moves an issued application on (e.g. to "in_review", "approved", "disbursed", "declined"); false if unknown. */
    public synchronized boolean setApplicationStatus(String applicationNumber, String status) {
        App a = apps.get(applicationNumber);
        if (a == null) return false;
        a.status = status; a.updatedAt = now();
        return true;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("FinanceCore stub server running at " + s.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        String what = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            Req r = new Req(ex);
            synchronized (this) { res = route(r); }
        } catch (BadRequest e) {
            res = new Res(400, fail(e.getMessage()), null);
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res(500, fail("Server error: " + e), null);
        }
        byte[] out;
        if (res.file() != null) {
            ex.getResponseHeaders().set("Content-Type", res.file().type());
            out = res.file().data();
        } else {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            out = GSON.toJson(res.body()).getBytes(StandardCharsets.UTF_8);
        }
        System.out.println("[HTTP] " + what + " -> " + res.code());
        ex.sendResponseHeaders(res.code(), out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        ex.close();
    }

    private Res route(Req r) {
        String a;
        if (match(r, "POST", "customer/login") != null) return ok(login(r.json()));
        if (match(r, "POST", "customer/register/step1") != null) return ok(registerStep1(r.json()));
        if (match(r, "POST", "customer/register/step2") != null) return ok(registerStep2(r.json()));
        if (match(r, "POST", "customer/register/step3") != null) return ok(registerFields(r.json(), STEP3, STEP3_REQ, "Personal details saved"));
        if (match(r, "POST", "customer/register/next-of-kin") != null) return ok(registerFields(r.json(), NOK, NOK_REQ, "Next of kin saved"));
        if (match(r, "POST", "customer/register/employment") != null) return ok(registerFields(r.json(), EMP, EMP_REQ, "Employment details saved"));
        if (match(r, "POST", "customer/register/step4") != null) return ok(registerStep4(r.json()));
        if (match(r, "POST", "customer/resend-otp") != null) return ok(resendOtp(r.json()));
        if (match(r, "POST", "customer/verify-otp") != null) return ok(verifyOtp(intOf(r.json(), "customer_id"), str(r.json(), "otp")));
        if (match(r, "POST", "customer/sync/lookup") != null) return ok(syncLookup(r.json()));
        if (match(r, "POST", "customer/sync/verify") != null) return ok(verifyOtp(intOf(r.json(), "customer_id"), str(r.json(), "otp")));
        if (match(r, "POST", "customer/logout") != null) return ok(logout(intOf(r.query, "customer_id")));
        if (match(r, "POST", "customer/profile/update") != null) return ok(profileUpdate(r.json()));
        if (match(r, "POST", "customer/profile/photo") != null) return ok(profilePhoto(r.parts()));
        if (match(r, "GET", "customer/dashboard") != null) return ok(dashboard(intOf(r.query, "customer_id")));
        if (match(r, "GET", "customer/available-products") != null)
            return ok(okMsg("Products", PRODUCTS.values().stream().map(Product::json).toList()));
        if ((a = match(r, "GET", "customer/product-details/*")) != null) return ok(productDetails(a));
        if (match(r, "POST", "customer/check-eligibility") != null) return ok(eligibility(intOf(r.query, "customer_id"), r.json()));
        if (match(r, "POST", "customer/loan-application/request-otp") != null) return ok(loanOtp(r.json()));
        if (match(r, "POST", "customer/loan-application/verify-otp") != null) return ok(submitApplication(r.parts()));
        if ((a = match(r, "GET", "customer/applications/status/*")) != null) return ok(applicationStatus(a));
        if (match(r, "POST", "payments/collect") != null) return ok(collect(r.form()));
        if (match(r, "POST", "payments/disburse") != null) return ok(disburse(r.form()));
        if ((a = match(r, "GET", "payments/status/*")) != null) return ok(paymentStatus(a));
        if ((a = match(r, "POST", "loans/*/storerepayment")) != null) return ok(storeRepayment(a, r.json()));
        if (match(r, "POST", "customer/small-loan/submit") != null) return ok(smallLoan(r.form()));
        if (match(r, "GET", "customer/transactions") != null) return ok(transactions(intOf(r.query, "customer_id")));
        if ((a = match(r, "GET", "files/*")) != null) {
            StoredFile f = files.get(a);
            return f == null ? new Res(404, fail("No such file"), null) : new Res(200, null, f);
        }
        return new Res(404, fail("No route for " + r.method + " /api/" + String.join("/", r.seg)), null);
    }

    // ---------------------------------------------------------------- registration, login, OTP
    private Map<String, Object> registerStep1(JsonObject o) {
        String email = lower(str(o, "email")), pw = str(o, "password"), confirm = str(o, "password_confirmation");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail("A valid email address is required");
        if (pw == null || pw.length() < 6) return fail("The password must be at least 6 characters");
        if (!pw.equals(confirm)) return fail("The passwords do not match");
        if (byEmail(email) != null) return fail("The email has already been taken");
        Reg reg = new Reg();
        reg.email = email; reg.salt = hex(8); reg.hash = sha256(reg.salt + pw);
        String token = hex(16);
        regs.put(token, reg);
        return okMsg("Account created. Continue with your profile.", m("registration_token", token));
    }

    private Map<String, Object> registerStep2(JsonObject o) {
        Reg reg = regs.get(str(o, "registration_token"));
        if (reg == null) return fail("Invalid or expired registration token");
        for (String k : List.of("profile_picture", "webcam_picture")) {
            String b64 = str(o, k);
            if (b64 == null || b64.isBlank()) continue;
            String url = storeBase64(b64);
            if (url == null) return fail(k + " is not valid base64 image data");
            if (k.equals("profile_picture") || !reg.f.containsKey("profile_picture")) reg.f.put("profile_picture", url);
        }
        return okMsg("Photo saved", m("registration_token", str(o, "registration_token")));
    }

    /** Step 3, next-of-kin and employment: check the token and the required keys, then keep the fields. */
    private Map<String, Object> registerFields(JsonObject o, List<String> keys, List<String> required, String msg) {
        String token = str(o, "registration_token");
        Reg reg = regs.get(token);
        if (reg == null) return fail("Invalid or expired registration token");
        for (String k : required) if (str(o, k) == null || str(o, k).isBlank()) return fail("The " + k + " field is required");
        if (keys == STEP3) {
            Double income = dbl(o, "income");
            if (income == null || income <= 0) return fail("Income must be a positive number");
            if (byPhone(str(o, "phone")) != null) return fail("The phone number is already registered");
        }
        if (keys == EMP && intOf(o, "years_in_employment") == null) return fail("years_in_employment must be a whole number");
        for (String k : keys) reg.f.put(k.equals("customer") ? "name" : k, typed(k, o.get(k)));
        if (keys == STEP3) reg.personalDone = true;
        return okMsg(msg, m("registration_token", token));
    }

    private Map<String, Object> registerStep4(JsonObject o) {
        String token = str(o, "registration_token");
        Reg reg = regs.get(token);
        if (reg == null) return fail("Invalid or expired registration token");
        if (!reg.personalDone) return fail("Personal details (step 3) are missing");
        if (byEmail(reg.email) != null) return fail("The email has already been taken");
        if (byPhone((String) reg.f.get("phone")) != null) return fail("The phone number is already registered");
        Map<String, String> docs = new HashMap<>();
        for (String k : List.of("nrc_front", "nrc_back")) {
            String b64 = str(o, k);
            if (b64 == null || b64.isBlank()) continue;
            String url = storeBase64(b64);
            if (url == null) return fail(k + " is not valid base64 image data");
            docs.put(k + "_path", url);
        }
        Cust c = new Cust();
        c.id = ++custSeq; c.salt = reg.salt; c.hash = reg.hash;
        for (String k : CUSTOMER_KEYS) c.f.put(k, null);
        c.f.putAll(m("id", c.id, "customer_number", String.format("FC%06d", c.id), "email", reg.email,
                "cgroup", "Individual", "idtype", "NRC", "income", 0.0, "years_in_employment", 0,
                "has_accepted_terms", true, "branchid", 1, "companyid", 1, "created_at", now(), "updated_at", now()));
        reg.f.forEach((k, v) -> { if (v != null) c.f.put(k, v); });
        c.f.putAll(docs);
        c.f.put("status", "Pending");
        c.f.put("verification_status", Optional.ofNullable(str(o, "verification_status")).orElse("pending"));
        applyCredit(c);
        customers.put(c.id, c);
        regs.remove(token);
        issueOtp(c);
        Map<String, Object> d = m("registration_token", null, "customer_id", c.id, "requires_otp_verification", true,
                "otp_expires_in", OTP_MINUTES, "sms_sent", true, "credit_score", c.f.get("current_credit_score"),
                "score_band", band((Integer) c.f.get("current_credit_score")), "credit_limit", c.f.get("credit_limit"),
                "available_credit", availableCredit(c));
        for (String k : List.of("customer_number", "name", "email", "phone", "verification_status")) d.put(k, c.f.get(k));
        for (List<String> keys : List.of(STEP3, NOK, EMP))
            for (String k : keys) if (!k.equals("customer")) d.put(k, c.f.get(k));
        return okMsg("Registration complete. Enter the code sent to your phone.", d);
    }

    private Map<String, Object> login(JsonObject o) {
        String email = lower(str(o, "email")), pw = str(o, "password");
        if (email == null || pw == null) return fail("Email and password are required");
        Cust c = byEmail(email);
        if (c == null || !sha256(c.salt + pw).equals(c.hash)) return fail("Invalid email or password");
        issueOtp(c);
        return okMsg("Enter the code sent to your phone", m("customer_id", c.id, "requires_otp_verification", true,
                "otp_expires_in", OTP_MINUTES, "sms_sent", true, "customer", customerJson(c)));
    }

    private Map<String, Object> resendOtp(JsonObject o) {
        Cust c = customers.get(intOf(o, "customer_id"));
        if (c == null) return fail("Customer not found");
        issueOtp(c);  // any purpose: the newest code replaces the old one
        return okMsg("A new code has been sent", m("customer_id", c.id, "otp_expires_in", OTP_MINUTES, "sms_sent", true));
    }

    /** verify-otp and sync/verify: check the code, activate the customer, issue a token. */
    private Map<String, Object> verifyOtp(Integer customerId, String otp) {
        Cust c = customerId == null ? null : customers.get(customerId);
        if (c == null) return fail("Customer not found");
        String err = checkOtp(c.id, otp);
        if (err != null) return fail(err);
        c.f.put("status", "Active");
        c.f.put("last_login_at", now());
        if (c.f.get("email_verified_at") == null) c.f.put("email_verified_at", now());
        c.f.put("updated_at", now());
        String token = hex(32);
        tokens.put(token, c.id);
        return okMsg("Verification successful", m("customer_id", c.id, "access_token", token, "token_type", "Bearer",
                "expires_in", 86400, "customer", customerJson(c)));
    }

    private Map<String, Object> syncLookup(JsonObject o) {
        Cust c = byPhone(str(o, "phone"));
        if (c == null) return fail("No account found for that phone number");
        issueOtp(c);
        return okMsg("Enter the code sent to your phone", m("customer_id", c.id,
                "phone_masked", mask((String) c.f.get("phone")), "otp_expires_in", OTP_MINUTES));
    }

    private Map<String, Object> logout(Integer customerId) {
        int before = tokens.size();
        tokens.values().removeIf(id -> id.equals(customerId));
        return okMsg("Logged out (" + (before - tokens.size()) + " session(s) ended)", null);
    }

    private void issueOtp(Cust c) {
        Otp o = new Otp(String.format("%06d", RND.nextInt(1_000_000)), System.currentTimeMillis() + OTP_MINUTES * 60_000L);
        otps.put(c.id, o);
        lastOtps.put(c.id, o.code());
        System.out.println("[SMS] to " + c.f.get("phone") + " (customer " + c.id + "): your code is " + o.code());
    }

    /** Null when the code is right (and then used up), else the message to show. */
    private String checkOtp(int customerId, String code) {
        Otp o = otps.get(customerId);
        if (o == null) return "Invalid OTP: no active code, request a new one";
        if (System.currentTimeMillis() > o.expiresAt()) { otps.remove(customerId); return "The code has expired. Request a new code."; }
        if (code == null || !o.code().equals(code.trim())) return "Invalid OTP";
        otps.remove(customerId);
        return null;
    }

    // ---------------------------------------------------------------- profile
    private Map<String, Object> profileUpdate(JsonObject o) {
        Cust c = customers.get(intOf(o, "customer_id"));
        if (c == null) return fail("Customer not found");
        List<String> changed = new ArrayList<>(), ignored = new ArrayList<>();
        Map<String, Object> next = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            String k = e.getKey();
            if (k.equals("customer_id")) continue;
            if (!CUSTOMER_KEYS.contains(k) || LOCKED_KEYS.contains(k)) { ignored.add(k); continue; }
            JsonElement val = e.getValue();
            Object v = typed(k, val);  // null or blank clears a field, except income
            boolean clearing = val.isJsonNull() || (val.isJsonPrimitive() && val.getAsString().isBlank());
            if (v == null && (!clearing || k.equals("income"))) return fail("Invalid value for " + k);
            if (k.equals("email")) {
                v = lower((String) v);
                Cust other = v == null ? null : byEmail((String) v);
                if (v == null || !((String) v).contains("@")) return fail("A valid email address is required");
                if (other != null && other != c) return fail("The email has already been taken");
            }
            if (k.equals("phone")) {
                Cust other = byPhone((String) v);
                if (v == null || (other != null && other != c)) return fail("The phone number is missing or already registered");
            }
            next.put(k, v);
            changed.add(k);
        }
        c.f.putAll(next);
        if (!next.containsKey("name") && (next.containsKey("first_name") || next.containsKey("middle_name") || next.containsKey("surname")))
            c.f.put("name", String.join(" ", Stream.of("first_name", "middle_name", "surname")
                    .map(k -> (String) c.f.get(k)).filter(s -> s != null && !s.isBlank()).toList()));
        if (next.containsKey("income")) applyCredit(c);
        c.f.put("updated_at", now());
        String msg = "Profile updated" + (changed.isEmpty() ? " (no changes)" : ": " + String.join(", ", changed))
                + (ignored.isEmpty() ? "" : "; ignored: " + String.join(", ", ignored));
        return m("success", true, "message", msg);  // no "data": the app reads it as Unit
    }

    private Map<String, Object> profilePhoto(List<Part> parts) {
        Part idPart = part(parts, "customer_id"), photo = part(parts, "profile_picture");
        Cust c = idPart == null ? null : customers.get(parseInt(idPart.text().trim()));
        if (c == null) return fail("Customer not found");
        if (photo == null || photo.data().length == 0) return fail("No profile_picture file was sent");
        String url = storeFile(photo.type(), photo.data());
        c.f.put("profile_picture", url);
        c.f.put("updated_at", now());
        return okMsg("Profile photo updated", m("profile_picture", url));
    }

    // ---------------------------------------------------------------- dashboard, products, eligibility
    private Map<String, Object> dashboard(Integer customerId) {
        Cust c = customerId == null ? null : customers.get(customerId);
        if (c == null) return fail("Customer not found");
        List<App> myApps = apps.values().stream().filter(a -> a.customerId == c.id).toList();
        List<Loan> active = loans.values().stream().filter(l -> l.customerId == c.id && l.balance > 0.005).toList();
        List<Map<String, Object>> activeApps = new ArrayList<>(), activeLoans = new ArrayList<>(), upcoming = new ArrayList<>();
        for (App a : myApps) {
            if (a.status.equals("disbursed") || a.status.equals("declined")) continue;
            String[] st = statusInfo(a.status);
            activeApps.add(m("id", a.id, "application_number", a.number, "product_name", a.product.name(), "status", a.status,
                    "status_text", st[0], "status_color", st[1], "progress", Integer.parseInt(st[2]), "submitted_at", a.submittedAt));
        }
        for (Loan l : active) {
            Object[] due = nextDue(l);
            activeLoans.add(m("id", l.id, "loan_number", l.number, "loan_type", l.product.name(), "amount", l.principal,
                    "total_balance", round2(l.balance), "next_payment_due_date", due[0]));
            upcoming.add(m("loan_number", l.number, "product_name", l.product.name(), "amount", due[1], "due_date", due[0]));
        }
        Integer score = (Integer) c.f.get("current_credit_score");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("customer", customerJson(c));
        d.put("credit_score", m("current_score", score, "score_band", band(score), "available_credit", availableCredit(c),
                "credit_limit", c.f.get("credit_limit")));
        d.put("loan_offer", offer(c));
        d.put("application_stats", m("total", myApps.size(), "pending",
                (int) myApps.stream().filter(a -> a.status.equals("submitted") || a.status.equals("in_review")).count()));
        d.put("loan_stats", m("total_outstanding_balance", round2(outstanding(c.id))));
        d.put("active_applications", activeApps);
        d.put("active_loans", activeLoans);
        d.put("upcoming_payments", upcoming);
        return okMsg("Dashboard loaded", d);
    }

    private Map<String, Object> offer(Cust c) {
        Product p = PRODUCTS.get(SALARY_ADVANCE_ID);
        double income = (Double) c.f.get("income");
        double max = Math.floor(Math.min(availableCredit(c), income / 2) / 50) * 50;
        boolean available = "Active".equals(c.f.get("status")) && max >= OFFER_MIN;
        return m("available", available, "product_name", p.name(), "product_id", p.id(), "max_amount", Math.max(max, 0.0),
                "min_amount", OFFER_MIN, "interest_rate", p.rate(), "rate_type", p.rateType(), "max_duration_days", p.maxDays(),
                "tier_name", band((Integer) c.f.get("current_credit_score")) + " Tier", "requirements", p.requirements());
    }

    private Map<String, Object> productDetails(String id) {
        Product p = PRODUCTS.get(parseInt(id));
        if (p == null) return fail("Product not found");
        return okMsg("Product details", m("product", p.json(), "requirements", p.requirements()));
    }

    /** Instalment per period by the app's formulas. */
    static double installment(Product p, double amount, int n) {
        double r = p.rate() / 100;
        if (p.method().equals("reducing_balance")) {
            if (r == 0) return amount / n;
            double f = Math.pow(1 + r, n);
            return amount * r * f / (f - 1);
        }
        return (amount + amount * r * n) / n;
    }

    private Map<String, Object> eligibility(Integer customerId, JsonObject o) {
        Cust c = customerId == null ? null : customers.get(customerId);
        if (c == null) return fail("Customer not found");
        Integer pid = intOf(o, "product_id");
        Product p = pid == null ? null : PRODUCTS.get(pid);
        double amount = Optional.ofNullable(dbl(o, "amount")).orElse(0.0), salary = Optional.ofNullable(dbl(o, "net_salary")).orElse(0.0);
        int months = (int) Math.round(Optional.ofNullable(dbl(o, "months")).orElse(0.0));
        if (p == null) return declined("Unknown loan product");
        if (amount <= 0 || months < 1 || salary <= 0) return declined("Amount, term and net salary must all be positive");
        double inst = round2(installment(p, amount, months)), cap = round2(salary * MAX_INSTALMENT_SHARE);
        double pf = round2(p.processingFeeBasis().equals("fixed") ? p.processingFee() : amount * p.processingFee() / 100);
        double admin = round2(amount * p.adminFee() / 100), ins = round2(amount * p.insuranceFee() / 100);
        boolean ok = inst <= cap;
        String msg = ok ? String.format("Eligible: the instalment of %.2f is within 40%% of your net salary (%.2f)", inst, cap)
                : String.format("Not eligible: the instalment of %.2f is more than 40%% of your net salary (%.2f). Try a smaller amount or a longer term.", inst, cap);
        return m("success", true, "eligible", ok, "message", msg, "installment_amount", inst, "processing_fee", pf,
                "processing_fee_rate", p.processingFee(), "admin_fee", admin, "admin_fee_rate", p.adminFee(),
                "insurance_fee", ins, "insurance_fee_rate", p.insuranceFee(),
                "net_disbursement", round2(amount - pf - admin - ins));
    }

    static Map<String, Object> declined(String msg) { return m("success", true, "eligible", false, "message", msg); }

    // ---------------------------------------------------------------- loan applications
    private Map<String, Object> loanOtp(JsonObject o) {
        Cust c = customers.get(intOf(o, "customer_id"));
        if (c == null) return fail("Customer not found");
        Integer pid = intOf(o, "product_id");
        if (pid == null || !PRODUCTS.containsKey(pid)) return fail("Unknown loan product");
        Double amount = dbl(o, "amount");
        Integer tenure = intOf(o, "tenure");
        if (amount == null || amount <= 0 || tenure == null || tenure < 1) return fail("Amount and tenure must be positive");
        issueOtp(c);
        return okMsg("A verification code has been sent to your phone",
                m("customer_id", c.id, "otp_expires_in", OTP_MINUTES, "sms_sent", true));
    }

    private Map<String, Object> submitApplication(List<Part> parts) {
        Part dataPart = part(parts, "data");
        if (dataPart == null) return fail("The data part is missing");
        JsonObject d;
        try { d = JsonParser.parseString(dataPart.text()).getAsJsonObject(); }
        catch (RuntimeException e) { throw new BadRequest("The data part is not a JSON object"); }
        Cust c = customers.get(intOf(d, "customerId"));
        if (c == null) return fail("Customer not found");
        Integer pid = intOf(d, "productId");
        Product p = pid == null ? null : PRODUCTS.get(pid);
        if (p == null) return fail("Unknown loan product");
        Double amount = dbl(d, "amount");
        Integer tenure = intOf(d, "tenure");
        if (amount == null || amount <= 0 || tenure == null || tenure < 1) return fail("Amount and tenure must be positive");
        String err = checkOtp(c.id, str(d, "otp"));
        if (err != null) return fail(err);
        App a = new App();
        a.id = ++appSeq;
        a.number = String.format("APP-%d-%04d", LocalDate.now().getYear(), a.id);
        a.customerId = c.id; a.product = p; a.amount = amount; a.tenure = tenure;
        a.installment = round2(installment(p, amount, tenure));
        a.status = "submitted"; a.submittedAt = a.updatedAt = now();
        for (Part pt : parts) {
            if (pt.name() == null || pt.data().length == 0) continue;
            if (pt.name().matches("documents\\[\\d+]"))
                a.documents.put(Integer.parseInt(pt.name().replaceAll("\\D", "")), storeFile(pt.type(), pt.data()));
            else if (pt.name().equals("signature")) a.signature = storeFile(pt.type(), pt.data());
        }
        apps.put(a.number, a);
        return okMsg("Application " + a.number + " submitted with " + a.documents.size() + " document(s)"
                + (a.signature != null ? " and a signature" : ""),
                m("app_id", a.id, "application_number", a.number, "monthly_installment", a.installment));
    }

    private Map<String, Object> applicationStatus(String number) {
        App a = apps.get(number);
        if (a == null) return m("success", false, "application_number", number, "message", "Application not found");
        return m("success", true, "status", a.status, "application_number", a.number, "updated_at", a.updatedAt,
                "message", "Application is " + statusInfo(a.status)[0].toLowerCase(Locale.ROOT));
    }

    static String[] statusInfo(String s) {
        return switch (s) {
            case "draft" -> new String[]{"Draft", "#9E9E9E", "10"};
            case "submitted" -> new String[]{"Submitted", "#2196F3", "25"};
            case "in_review" -> new String[]{"In Review", "#FF9800", "50"};
            case "approved" -> new String[]{"Approved", "#4CAF50", "75"};
            case "disbursed" -> new String[]{"Disbursed", "#009688", "100"};
            case "declined" -> new String[]{"Declined", "#F44336", "100"};
            default -> new String[]{s, "#9E9E9E", "0"};
        };
    }

    // ---------------------------------------------------------------- payments and loans
    private Map<String, Object> collect(Map<String, String> f) {
        double amount = parseDouble(f.get("amount"));
        String account = f.get("account_number"), loanNumber = f.get("loan_number");
        int customerId = Optional.ofNullable(parseInt(f.get("customer_id"))).orElse(0);
        if (!(amount > 0)) return fail("Amount must be positive");
        if (account == null || account.isBlank()) return fail("A phone number is required");
        Loan l = loans.values().stream().filter(x -> x.number.equals(loanNumber)).findFirst().orElse(null);
        if (l == null) return fail("Loan " + loanNumber + " not found");
        if (customerId > 0 && l.customerId != customerId) return fail("Loan " + loanNumber + " does not belong to this customer");
        if (l.balance <= 0.005) return fail("Loan " + loanNumber + " is already fully paid");
        Pay p = newPay(false, l.customerId, amount, account, f.get("paymentmethod"), "Repayment of " + l.number);
        p.loanId = l.id; p.loanNumber = l.number;
        return m("success", true, "message", "Payment request sent to " + account + ". Approve it with your PIN.",
                "referenceId", p.ref, "loan_id", l.id, "status", p.status);
    }

    private Map<String, Object> disburse(Map<String, String> f) {
        double amount = parseDouble(f.get("amount"));
        String account = f.get("account_number");
        Integer cid = parseInt(f.get("customer_id"));
        Cust c = cid != null && cid > 0 ? customers.get(cid) : byPhone(account);  // the app may send 0: find by phone
        if (c == null) return fail("Customer not found");
        if (!"Active".equals(c.f.get("status"))) return fail("Verify your account before requesting a payout");
        if (!(amount > 0)) return fail("Amount must be positive");
        if (account == null || account.isBlank()) return fail("A phone number is required");
        if (amount > availableCredit(c) + 0.005)
            return fail(String.format("The amount exceeds your available credit (%.2f)", availableCredit(c)));
        Pay p = newPay(true, c.id, amount, account, f.get("paymentmethod"),
                Optional.ofNullable(f.get("narration")).orElse("Salary Advance Payout"));
        return okMsg("Payout initiated", gatewayJson(p));
    }

    private Pay newPay(boolean payout, int customerId, double amount, String account, String method, String narration) {
        Pay p = new Pay();
        p.id = ++paySeq; p.ref = hex(12); p.payout = payout; p.customerId = customerId; p.amount = round2(amount);
        p.account = account; p.method = method == null ? "mobile_money" : method.toLowerCase(Locale.ROOT);
        p.narration = narration; p.createdAt = now();
        pays.put(p.ref, p);
        return p;
    }

    private Map<String, Object> gatewayJson(Pay p) {
        Loan l = p.loanId == null ? null : loans.get(p.loanId);
        return m("reference_id", p.ref, "identifier", (p.payout ? "DSB-" : "COL-") + p.id, "status", p.status,
                "amount", p.amount, "account_number", p.account, "payment_type", p.method, "currency", "ZMW",
                "disbursement_id", p.payout ? (int) p.id : null, "loan_id", p.loanId, "customer_id", p.customerId,
                "loan_details", l == null ? null : m("loan_number", l.number, "loan_amount", l.principal),
                "loan_number", p.loanNumber);
    }

    private Map<String, Object> paymentStatus(String ref) {
        Pay p = pays.get(ref);
        if (p == null) return fail("Unknown payment reference");
        p.checks++;
        if (p.status.equals("PENDING") && p.checks >= 2) {  // settles on the 2nd check; see the rule at the top
            p.status = digits(p.account).endsWith("000") ? "FAILED" : "SUCCESSFUL";
        }
        return okMsg("Payment " + p.status.toLowerCase(Locale.ROOT), gatewayJson(p));
    }

    private Map<String, Object> storeRepayment(String loanId, JsonObject o) {
        Loan l = loans.get(parseInt(loanId));
        if (l == null) return fail("Loan not found");
        Pay p = pays.get(str(o, "transaction_reference"));
        if (p == null || p.payout) return fail("Unknown repayment reference");
        if (!Objects.equals(p.loanId, l.id)) return fail("The payment was made for another loan");
        if (!p.status.equals("SUCCESSFUL")) return fail("The payment is " + p.status + ", not SUCCESSFUL");
        if (p.applied) return m("success", false, "message", "This payment was already recorded", "new_balance", round2(l.balance));
        p.applied = true;
        l.balance = round2(Math.max(0, l.balance - p.amount));
        return m("success", true, "message", String.format("Repayment of %.2f recorded", p.amount), "new_balance", l.balance);
    }

    private Map<String, Object> smallLoan(Map<String, String> f) {
        Pay p = pays.get(f.get("reference_id"));
        if (p == null || !p.payout) return fail("Unknown payout reference");
        if (!p.status.equals("SUCCESSFUL")) return fail("The payout is " + p.status + ", not SUCCESSFUL");
        Integer pid = parseInt(f.get("product_id"));
        Product prod = pid == null ? null : PRODUCTS.get(pid);
        if (prod == null) return fail("Unknown loan product");
        Integer tenure = parseInt(f.get("tenure"));
        if (tenure == null || tenure < 1) return fail("Tenure must be positive");
        if (prod.maxDays() != null && tenure > prod.maxDays()) return fail("Tenure exceeds " + prod.maxDays() + " days");
        double amount = parseDouble(f.get("amount"));
        if (Math.abs(amount - p.amount) > 0.01) return fail(String.format("The amount does not match the payout (%.2f)", p.amount));
        Loan l = p.loanId == null ? null : loans.get(p.loanId);
        boolean repeat = l != null;  // one loan per payout: a repeat returns the same loan
        if (l == null) {
            l = new Loan();
            l.id = ++loanSeq; l.number = String.format("LN-%d-%04d", LocalDate.now().getYear(), l.id);
            l.customerId = p.customerId; l.product = prod; l.tenure = tenure; l.principal = p.amount;
            l.repayment = l.balance = round2(p.amount * (1 + prod.rate() / 100 * tenure));
            l.start = LocalDate.now();
            loans.put(l.id, l);
            p.loanId = l.id; p.loanNumber = l.number;
        }
        return okMsg("Loan " + l.number + (repeat ? " already recorded" : " created"), m("loan_number", l.number,
                "loan_id", l.id, "reference", p.ref, "amount", l.principal, "repayment", l.repayment));
    }

    private Map<String, Object> transactions(Integer customerId) {
        if (customerId == null || !customers.containsKey(customerId))
            return m("success", false, "message", "Customer not found", "data", List.of());
        List<Map<String, Object>> out = new ArrayList<>();
        List<Pay> mine = new ArrayList<>(pays.values().stream().filter(p -> p.customerId == customerId).toList());
        Collections.reverse(mine);  // newest first
        for (Pay p : mine)
            out.add(m("id", p.id, "amount", p.amount, "status", p.status, "created_at", p.createdAt, "payment_type", p.method,
                    "reference_id", p.ref, "narration", p.narration, "type", p.payout ? "disbursement" : "repayment",
                    "direction", p.payout ? "in" : "out"));
        return m("success", true, "data", out);
    }

    /** [due date, amount due]: daily products are due in full after tenure days; others monthly instalments. */
    static Object[] nextDue(Loan l) {
        if (l.product.rateType().equals("daily")) return new Object[]{l.start.plusDays(l.tenure).toString(), round2(l.balance)};
        double inst = l.repayment / l.tenure;
        int paid = (int) Math.floor((l.repayment - l.balance) / inst + 1e-9);
        return new Object[]{l.start.plusMonths(Math.min(paid + 1, l.tenure)).toString(), round2(Math.min(inst, l.balance))};
    }

    /** A JSON value converted to the type its Customer key has (Integer, Double or String); null if absent or unparsable. */
    static Object typed(String key, JsonElement e) {
        if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) return null;
        String s = e.getAsString().trim();
        if (INT_KEYS.contains(key)) return s.isEmpty() ? null : parseInt(s);
        if (DOUBLE_KEYS.contains(key)) { double d = parseDouble(s); return Double.isNaN(d) ? null : d; }
        return e.getAsString();
    }

    // ---------------------------------------------------------------- customer helpers
    private Map<String, Object> customerJson(Cust c) {
        Map<String, Object> j = new LinkedHashMap<>(c.f);
        j.put("available_credit", availableCredit(c));
        return j;
    }

    private double outstanding(int customerId) {
        return loans.values().stream().filter(l -> l.customerId == customerId).mapToDouble(l -> l.balance).sum();
    }

    private double availableCredit(Cust c) {
        return round2(Math.max(0, (Double) c.f.get("credit_limit") - outstanding(c.id)));
    }

    /** Credit figures from income (rule at the top of the file). */
    private static void applyCredit(Cust c) {
        double income = c.f.get("income") instanceof Double d ? d : 0.0;
        int score = income < 2000 ? 450 : income < 5000 ? 560 : income < 10000 ? 650 : income < 20000 ? 720 : 790;
        c.f.put("current_credit_score", score);
        c.f.put("credit_limit", round2(3 * income));
    }

    static String band(Integer score) {
        int s = score == null ? 0 : score;
        return s >= 790 ? "Excellent" : s >= 720 ? "Very Good" : s >= 650 ? "Good" : s >= 560 ? "Fair" : "Poor";
    }

    private Cust byEmail(String email) {
        return email == null ? null : customers.values().stream().filter(c -> email.equals(c.f.get("email"))).findFirst().orElse(null);
    }

    /** Phones match on their last 9 digits, so "0971234567" and "+260971234567" are the same number. */
    private Cust byPhone(String phone) {
        String d = digits(phone);
        if (d.isEmpty()) return null;
        String key = d.length() > 9 ? d.substring(d.length() - 9) : d;
        return customers.values().stream().filter(c -> {
            String cd = digits((String) c.f.get("phone"));
            return !cd.isEmpty() && (cd.length() > 9 ? cd.substring(cd.length() - 9) : cd).equals(key);
        }).findFirst().orElse(null);
    }

    static String mask(String phone) {
        if (phone == null || phone.length() < 7) return "****";
        return phone.substring(0, 3) + "*".repeat(phone.length() - 6) + phone.substring(phone.length() - 3);
    }

    private String storeBase64(String b64) {
        String s = b64.trim();
        String type = "image/jpeg";
        if (s.startsWith("data:")) {
            int comma = s.indexOf(',');
            if (comma < 0) return null;
            type = s.substring(5, s.indexOf(';') > 0 && s.indexOf(';') < comma ? s.indexOf(';') : comma);
            s = s.substring(comma + 1);
        }
        try {
            byte[] data = Base64.getMimeDecoder().decode(s);
            return data.length == 0 ? null : storeFile(type, data);
        } catch (IllegalArgumentException e) { return null; }
    }

    private String storeFile(String type, byte[] data) {
        String id = hex(16);
        files.put(id, new StoredFile(type == null ? "application/octet-stream" : type, data));
        return baseUrl + "files/" + id;
    }
}
