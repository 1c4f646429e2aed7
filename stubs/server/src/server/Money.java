// Stand-in for the courier service's money side: currencies, balances, transactions, bank
// accounts, bank-transfer top-up requests, MOLPay top-ups and the MOLPay configuration.
package server;

import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static server.CourierServer.blank;
import static server.CourierServer.invalid;
import static server.CourierServer.obj;
import static server.CourierServer.str;

class Money {

    /** A currency: symbol placement, decimals, rounding step and its value in US dollars. */
    static class Currency {
        final String code, symbol;
        final boolean prefix;
        final int decimals;
        final double step, usd;

        Currency(String code, String symbol, boolean prefix, int decimals, double step, double usd) {
            this.code = code;
            this.symbol = symbol;
            this.prefix = prefix;
            this.decimals = decimals;
            this.step = step;
            this.usd = usd;
        }

        double round(double v) {
            return step >= 1 ? Math.round(v / step) * step : Math.round(v / step) / Math.rint(1 / step);
        }

        /** "RM 12.50", "45,000 ₫"; a sign ("+"/"-") goes in front when asked for. */
        String format(double v, boolean signed) {
            DecimalFormat f = new DecimalFormat(decimals == 0 ? "#,##0" : "#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
            String n = f.format(Math.abs(round(v)));
            String s = prefix ? symbol + " " + n : n + " " + symbol;
            if (v < 0) return "-" + s;
            return signed ? "+" + s : s;
        }
    }

    static class Transaction {
        int id;
        String title;
        double amount, oldBalance, newBalance;
        long createdAt;
    }

    static class BankAccount {
        final int id;
        final String country, accountName, accountNumber, bankName, swift;

        BankAccount(int id, String country, String accountName, String accountNumber, String bankName, String swift) {
            this.id = id;
            this.country = country;
            this.accountName = accountName;
            this.accountNumber = accountNumber;
            this.bankName = bankName;
            this.swift = swift;
        }
    }

    static class TopUpRequest {
        int id;
        Accounts.Account account;
        double amount;
        String number, date, bank, docNo, image, status = "pending";
        int bankInfoId;
        long createdAt;
    }

    private final CourierServer server;
    final List<BankAccount> banks = new ArrayList<BankAccount>();
    final List<TopUpRequest> topUps = new ArrayList<TopUpRequest>();
    private final Set<String> molTransactions = new HashSet<String>();
    private int nextTransaction = 1, nextTopUp = 1;

    Money(CourierServer server) {
        this.server = server;
        banks.add(new BankAccount(1, "MY", "Courier Services Sdn Bhd", "5140 1234 5678", "Maybank", "MBBEMYKL"));
        banks.add(new BankAccount(2, "MY", "Courier Services Sdn Bhd", "8001 234 567", "CIMB Bank", "CIBBMYKL"));
        banks.add(new BankAccount(3, "VN", "Courier Services Co., Ltd", "0071 0001 23456", "Vietcombank", "BFTVVNVX"));
    }

    /** The currency used in a country (US dollars where none is set). */
    static Currency currency(String country) {
        String c = country == null ? "" : country.toUpperCase();
        if (c.equals("MY")) return new Currency("MYR", "RM", true, 2, 0.01, 0.24);
        if (c.equals("VN")) return new Currency("VND", "₫", false, 0, 1000, 0.00004);
        if (c.equals("SG")) return new Currency("SGD", "S$", true, 2, 0.01, 0.74);
        if (c.equals("RS")) return new Currency("RSD", "RSD", false, 2, 0.01, 0.0093);
        if (c.equals("CN")) return new Currency("CNY", "¥", true, 2, 0.01, 0.14);
        return new Currency("USD", "$", true, 2, 0.01, 1.0);
    }

    /** Moves the balance by amount (negative = debit) and records the transaction. */
    void book(Accounts.Account a, double amount, String title) {
        Transaction t = new Transaction();
        t.id = nextTransaction++;
        t.title = title;
        t.amount = amount;
        t.oldBalance = a.balance;
        a.balance = currency(a.country).round(a.balance + amount);
        t.newBalance = a.balance;
        t.createdAt = System.currentTimeMillis();
        a.transactions.add(t);
    }

    /** GET /api/v3/transactions: newest first, 1-based pages, times in epoch milliseconds. */
    List<Map<String, Object>> transactions(CourierServer.Req r, Accounts.Account a) {
        if (r.query.get("sort_by") != null && !"created_at".equals(r.query.get("sort_by"))) {
            throw invalid("sort_by", "Sort by must be created_at");
        }
        int limit = intParam(r, "limit", 15), page = intParam(r, "page", 1);
        Currency cur = currency(a.country);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = a.transactions.size() - 1 - (page - 1) * limit; i >= 0 && list.size() < limit; i--) {
            Transaction t = a.transactions.get(i);
            list.add(obj("id", String.valueOf(t.id), "title", t.title,
                    "formatted_amount", cur.format(t.amount, true), "amount_value", (int) Math.round(t.amount),
                    "formatted_old_balance", cur.format(t.oldBalance, false), "formatted_new_balance", cur.format(t.newBalance, false),
                    "formatted_payment_amount", cur.format(Math.abs(t.amount), false),
                    "payment_amount_value", (int) Math.round(Math.abs(t.amount)),
                    "display_amount", cur.format(t.amount, true), "created_at", t.createdAt));
        }
        return list;
    }

    static int intParam(CourierServer.Req r, String key, int def) {
        String v = r.query.get(key);
        if (blank(v)) return def;
        try {
            int n = Integer.parseInt(v.trim());
            if (n >= 1) return n;
        } catch (NumberFormatException ignored) {
        }
        throw invalid(key, key + " must be a whole number of at least 1");
    }

    /** GET /api/v3/settings/bank_info: the accounts of the user's country, else all of them. */
    List<Map<String, Object>> bankInfo(Accounts.Account a) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int pass = 0; pass < 2 && list.isEmpty(); pass++) {
            for (BankAccount b : banks) {
                if (pass == 1 || (a != null && b.country.equals(a.country))) {
                    list.add(obj("id", b.id, "account_name", b.accountName, "account_number", b.accountNumber,
                            "bank_name", b.bankName, "swift_code", b.swift));
                }
            }
        }
        return list;
    }

    /** PUT /api/v3/users/me/create_topup_request: a pending request, its receipt photo kept. */
    Map<String, Object> topUpRequest(CourierServer.Req r, Accounts.Account a) {
        TopUpRequest t = new TopUpRequest();
        try {
            t.amount = Double.parseDouble(r.query.get("transfer_amount").trim());
        } catch (RuntimeException e) {
            throw invalid("transfer_amount", "Transfer amount is not a number");
        }
        if (t.amount <= 0) throw invalid("transfer_amount", "Transfer amount must be greater than 0");
        try {
            t.bankInfoId = Integer.parseInt(r.query.get("bank_info_id").trim());
        } catch (RuntimeException e) {
            throw invalid("bank_info_id", "Bank account can't be blank");
        }
        boolean known = false;
        for (BankAccount b : banks) known |= b.id == t.bankInfoId;
        if (!known) throw invalid("bank_info_id", "Bank account not found");
        t.id = nextTopUp++;
        t.account = a;
        t.number = r.query.get("transfer_number");
        t.date = r.query.get("transfer_date");
        t.bank = r.query.get("bank");
        t.docNo = r.query.get("doc_no");
        t.createdAt = System.currentTimeMillis();
        for (CourierServer.Part p : r.parts()) {
            if (p.filename != null && p.data.length > 0) {
                t.image = server.pages.keep("topup-" + t.id, p);
                break;
            }
        }
        topUps.add(t);
        System.out.println("[top-up] bank transfer request " + t.id + " from " + a.email + ": " + t.amount);
        return topUpJson(t, r.base());
    }

    Map<String, Object> topUpJson(TopUpRequest t, String base) {
        return obj("id", t.id, "email", t.account.email, "transfer_amount", t.amount, "transfer_number", t.number,
                "transfer_date", t.date, "bank_info_id", t.bankInfoId, "bank", t.bank, "doc_no", t.docNo,
                "image", t.image == null ? null : base + "/uploads/" + t.image, "status", t.status, "created_at", t.createdAt);
    }

    /** Back office approval of a pending bank transfer: the balance is credited once. */
    void approve(int id) {
        for (TopUpRequest t : topUps) {
            if (t.id == id && t.status.equals("pending")) {
                t.status = "approved";
                book(t.account, t.amount, "Top up (bank transfer)");
                return;
            }
        }
        throw new IllegalArgumentException("No pending top-up request " + id);
    }

    /**
     * POST /api/v3/users/me/top_up_molpay_mb: credits amount only for status "00" and the user's
     * own id as order_id; a MOLPay transaction id is credited once.
     */
    Map<String, Object> topUpMolpay(CourierServer.Req r, Accounts.Account a) {
        JsonObject m = r.json();
        String status = str(m, "status_code"), tx = str(m, "mol_transaction_id");
        if (!"00".equals(status)) {
            String desc = str(m, "err_desc");
            throw invalid("status_code", blank(desc) ? "The payment was not successful" : desc);
        }
        if (!String.valueOf(a.id).equals(str(m, "order_id"))) throw invalid("order_id", "The payment is for another account");
        if (blank(tx)) throw invalid("mol_transaction_id", "MOLPay transaction id can't be blank");
        double amount = CourierServer.num(m, "amount");
        if (amount <= 0) throw invalid("amount", "Amount must be greater than 0");
        if (molTransactions.add(tx)) book(a, amount, "Top up (MOLPay)");
        return obj("status_code", "00", "err_desc", "", "formatted_balance", currency(a.country).format(a.balance, false));
    }

    /** MOLPay pay-later transaction ids seen, shared with order payments so one is never used twice. */
    boolean firstUse(String molTransactionId) {
        return molTransactions.add(molTransactionId);
    }

    Map<String, Object> molpayConfig() {
        return obj("mp_app_name", "courier", "mp_username", "courier_api", "mp_password", "courier_api_sandbox",
                "mp_merchant_ID", "courier_Dev", "mp_verification_key", "sandbox-verification-key",
                "mp_channel", "multi", "mp_channel_editing", 0, "mp_country", "MY", "mp_currency", "MYR",
                "mp_editing_enabled", "false", "mp_is_secure", "true", "mp_url_scheme", "courier");
    }
}
