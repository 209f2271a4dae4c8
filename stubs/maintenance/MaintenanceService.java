// Stand-in for the customer's maintenance .ashx service, used for development and tests.
package maintenance;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs an HTTP server bound to the loopback address that accepts form-encoded request bodies on
 * any path and dispatches on the MethodName parameter to lookups and updates over in-memory tables
 * read once from a JSON file. Each reply is JSON with Status, ErrorMessage and Data, sent with
 * status 200. Lookups return matching rows in Data, while writes change rows or add attachments
 * only in memory, visible through table(), and reply with a message string. An
 * IllegalStateException becomes an Error reply carrying its message, and any other exception
 * carries its toString. Request handling and table() share the instance lock.
 */
public class MaintenanceService {
    private final JSONObject mData;
    private final HttpServer mServer;

    private MaintenanceService(int port, JSONObject data) throws Exception {
        mData = data;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static MaintenanceService start(int port, String dataFile) {
        try {
            return new MaintenanceService(port, new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) {
        MaintenanceService s = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/maintenance/data.json");
        String ip = s.mServer.getAddress().getAddress().getHostAddress() + ":" + s.port();
        System.out.println("Link: http://" + ip + "/API/Handler.ashx (settings: IP " + ip + ", API name API, handler Handler)");
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    public synchronized JSONArray table(String name) {
        return mData.optJSONArray(name);
    }

    private synchronized void handle(HttpExchange ex) {
        JSONObject reply = new JSONObject();
        try {
            Map<String, String> p = new HashMap<>();
            for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                int i = kv.indexOf('=');
                if (i > 0)
                    p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
            Object r;
            try {
                r = call(p.getOrDefault("MethodName", ""), p);
            } catch (Exception e) {
                r = null;
                reply.put("Status", "Error").put("ErrorMessage", e instanceof IllegalStateException ? e.getMessage() : e.toString())
                        .put("Data", new JSONArray());
            }
            if (r != null)
                reply.put("Status", "Success").put("ErrorMessage", r instanceof String ? r : "")
                        .put("Data", r instanceof JSONArray ? r : new JSONArray());
            byte[] b = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    private Object call(String m, Map<String, String> p) throws Exception {
        switch (m) {
            case "GetSiteConnectionDetails":
                return arr(one("Sites", "Invalid Site Code", "SiteCode", p.get("pStrSiteCode")));
            case "IsLoginSuccessful":
                JSONObject u = one("Users", "Invalid Employee Code", "EmpCode", p.get("pStrUserCode"));
                if (!u.getString("Password").equalsIgnoreCase(p.get("pStrPassword")))
                    throw new IllegalStateException("Invalid Password");
                return "Login Successful";
            case "GetEmpInfo":
                return arr(one("Employees", "Invalid Employee Code", "EmpCode", p.get("pStrEmpCode")));
            case "GetNewMaintainenceDailyEntries":
                return select("MachineEntries", p, day(p.get("pStrDate"), " 00:00:00"), day(p.get("pStrDate"), " 23:59:59"),
                        "SiteCode", "pStrSiteCode", "CostCenterId", "pIntSubCostCenterId", "Status", "pIntStatus");
            case "GetNewMaintainenceDailyEntriesShow":
                return select("MachineEntries", p, p.get("pStrFromDate"), p.get("pStrToDate"), "SiteCode", "pStrSiteCode",
                        "CostCenterId", "pIntCostCenterId", "SubCostCenterId", "pIntSubCostCenterId", "Status", "pIntStatus");
            case "MaintenanceAttDocs_Select":
                return select("MachineAttachments", p, null, null, "SiteCode", "pstrSiteCode", "TrnDate", "pstrTrnDate",
                        "CostCenterId", "pintCCId", "SubCostCenterId", "pintSCCId");
            case "GetCostCenters":
                return select("CostCenters", p, null, null, "SiteCode", "pStrSiteCode");
            case "GetSubCostCenters":
                return select("SubCostCenters", p, null, null, "SiteCode", "pStrSiteCode", "CostCenterId", "pIntCostCenterID");
            case "GetToolMaintainenceDailyEntries":
                return select("ToolEntries", p, day(p.get("pStrDate"), " 00:00:00"), day(p.get("pStrDate"), " 23:59:59"),
                        "SiteCode", "pStrSiteCode", "StoreId", "pStrStoreId", "Status", "pStrStatus");
            case "GetToolMaintainenceHistory":
                return select("ToolEntries", p, p.get("pStrFromDate"), p.get("pStrToDate"), "SiteCode", "pStrSiteCode",
                        "Status", "pStrStatus", "ToolId", "pintToolId");
            case "TMMaintenanceAttDocs_Select":
                return select("ToolAttachments", p, null, null, "SiteCode", "pstrSiteCode", "TrnDate", "pstrTrnDate");
            case "GetMaintainenceReasons":
                return select("Reasons", p, null, null, "Type", "pIntType", "CCId", "pIntCCId", "SiteCode", "pStrSiteCode");
            case "GetWorkStationsTM":
                return select("WorkStations", p, null, null, "ParentId", "pIntParentId");
            case "GetOutputItemsFromBoM":
                return select("Items", p, null, null, "StoreCode", "pstrStoreCode");
            case "GetToolOprFromItem":
                return select("ToolOperations", p, null, null, "ProductId", "pintItemId");
            case "NewMaintainenceInsertUpdate":
                JSONObject e = one("MachineEntries", "Entry not found", "SiteCode", p.get("pStrSiteCode"), "TrnDate", p.get("pStrTrnDate"),
                        "CostCenterId", p.get("pIntCostCenterId"), "SubCostCenterId", p.get("pIntSubCostCenterId"));
                for (String f : new String[]{"ProductReqDate", "ProductReqEmpCode", "MainReciDate", "MainReciEmpCode", "HDProductDate",
                        "HDEmpCode", "HDMainDate", "HDMainEmpCode", "BDImg", "BDReason", "WorkCarriedOut", "SpareReplaced",
                        "ActionPlan", "CausesOfBD", "Status", "Remark", "Shift"}) {
                    String v = p.get((f.endsWith("Code") || f.equals("Status") ? "pInt" : "pStr") + f);
                    if (v == null || v.isEmpty() || v.equals("0"))
                        continue;
                    e.put(f, f.endsWith("Code") || f.equals("Status") ? (Object) (v.matches("\\d+") ? Long.parseLong(v) : v) : v);
                    if (f.endsWith("EmpCode"))
                        e.put(f.replace("Code", "Name"), empName(v));
                }
                long t0 = time(e.getString("TrnDate")), t1 = time(e.getString("HDMainDate"));
                if (t0 > 0 && t1 > t0)
                    e.put("TotalLoss", (t1 - t0) / 3600000 + ":" + String.format("%02d", (t1 - t0) / 60000 % 60));
                return "Saved Successfully";
            case "ToolMaintainenceInsertUpdate":
            case "ToolMaintainenceInsertUpdateV1":
                JSONArray a = new JSONArray(p.get("pStrJSON"));
                for (int i = 0; i < a.length(); i++) {
                    JSONObject o = a.getJSONObject(i);
                    JSONObject t = one("ToolEntries", "Entry not found", "SiteCode", o.optString("SiteCode"), "TrnDate", o.optString("TrnDate"),
                            "StoreId", o.optString("StoreId"), "ProductId", o.optString("ProductId"), "ToolId", o.optString("ToolId"));
                    String st = o.getString("Status"), emp = o.optString("EmpCode"), now = now();
                    for (String f : new String[]{"Status", "OprCode", "BDImage", "BDReason", "WorkCarriedOut", "SpareReplaced",
                            "ActionPlan", "CauseOfBD", "Remark", "Shift"})
                        if (!o.optString(f).isEmpty())
                            t.put(f, o.getString(f));
                    if (st.equals("R"))
                        t.put("ReceivedDate", now).put("ReceivedBy", emp).put("ReveivedByName", empName(emp));
                    if (st.equals("W"))
                        t.put("WorkDoneDate", now).put("WorkDoneBy", emp).put("WorkDoneByName", empName(emp));
                    JSONObject imgs = new JSONObject(p.getOrDefault("pLstBDImg", "{}"));
                    for (Iterator<String> k = imgs.keys(); k.hasNext(); ) {
                        String n = k.next();
                        mData.getJSONArray("ToolAttachments").put(new JSONObject().put("SiteCode", t.get("SiteCode"))
                                .put("TrnDate", t.get("TrnDate")).put("DocName", n).put("AttDocument", imgs.getString(n)));
                    }
                }
                return "Saved Successfully";
            case "MaintainenceInsertUpdate":
                JSONObject t = one("ToolEntries", "Entry not found", "SiteCode", p.get("pStrSiteCode"), "TrnDate", p.get("pStrTrnDate"),
                        "ProductDesc", p.get("pStrMachineCode"));
                t.put("Status", "4".equals(p.get("pIntStatus")) ? "A" : p.get("pIntStatus"));
                t.put("VerifyDate", p.get("pStrHDProductDate")).put("VerifiedBy", p.get("pIntHDEmpCode"))
                        .put("VerifiedByName", empName(p.get("pIntHDEmpCode")));
                if (!p.getOrDefault("pStrRemark", "").isEmpty())
                    t.put("Remark", p.get("pStrRemark"));
                return "Saved Successfully";
            default:
                throw new IllegalStateException("Unknown method " + m);
        }
    }

    private static JSONArray arr(JSONObject o) {
        return new JSONArray().put(o);
    }

    /** First row whose fields equal the given values (pairs field, value), else an error with msg. */
    private JSONObject one(String table, String msg, String... fv) throws Exception {
        JSONArray a = mData.getJSONArray(table);
        next:
        for (int i = 0; i < a.length(); i++) {
            for (int j = 0; j < fv.length; j += 2)
                if (!String.valueOf(a.getJSONObject(i).opt(fv[j])).equals(fv[j + 1]))
                    continue next;
            return a.getJSONObject(i);
        }
        throw new IllegalStateException(msg);
    }

    /**
     * Rows matching every (field, parameter) pair - the parameter may be a list such as 'W','A'; "", 0 and -1 mean
     * all, as does a field the row lacks - and whose TrnDate lies within from..to when those parse.
     */
    private JSONArray select(String table, Map<String, String> p, String from, String to, String... fp) throws Exception {
        JSONArray a = mData.getJSONArray(table), r = new JSONArray();
        long t0 = time(from), t1 = time(to);
        next:
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            for (int j = 0; j < fp.length; j += 2) {
                String v = p.getOrDefault(fp[j + 1], "").replace("'", "").trim();
                boolean ok = v.isEmpty() || v.equals("0") || v.equals("-1") || !o.has(fp[j]);
                for (String x : v.split(","))
                    ok |= x.trim().equals(String.valueOf(o.opt(fp[j])));
                if (!ok)
                    continue next;
            }
            long t = time(o.optString("TrnDate"));
            if ((t0 > 0 && t < t0) || (t1 > 0 && t > t1))
                continue;
            r.put(o);
        }
        return r;
    }

    private static String day(String d, String time) {
        return d == null || d.length() < 10 ? null : d.substring(0, 10) + time;
    }

    private static long time(String s) {
        for (String f : new String[]{"dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy"})
            try {
                return new SimpleDateFormat(f).parse(s.trim()).getTime();
            } catch (Exception e) {
                // try the next form
            }
        return 0;
    }

    private static String now() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }

    private String empName(String code) throws Exception {
        try {
            return one("Employees", "", "EmpCode", code).getString("EmpName");
        } catch (IllegalStateException e) {
            return "";
        }
    }
}
