/*
 * 后端替身 (stand-in for the app's backend, for tests and local runs).
 *
 * The real backend cannot be had, so this small HTTP server, written from the app's own callers
 * (HttpTask, HttpTool, TataJwt, InnerResponse, the models), answers the app's /api/... calls on
 * 127.0.0.1. It keeps one in-memory collection of records per kind, filled at start from the seed
 * files under stubs/backend/seed/, and answers every call in the InnerResponse shape
 * {status, message, object, list, count}. Other paths hold files: a PUT (the OSS client's upload)
 * stores the bytes and a GET of the same path returns them.
 *
 * Local run: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=backend.BackendStub
 */
package backend;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class BackendStub {

    /** InnerResponse.status 的两个取值: 成功 / 失败 */
    public static final String SUCCESS = "success";
    public static final String FAILED = "failed";
    /** The bucket named in the upload signature. For an IP endpoint the OSS client PUTs path-style: /bucket/key. */
    public static final String BUCKET = "tenant-goods";
    /** Where the upgrade package is served. */
    public static final String APK_PATH = "/download/TenantApp.apk";

    /** Dates travel as text in JsonTool's pattern. */
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final ObjectMapper MAPPER = new ObjectMapper();
    static final Pattern VERB = Pattern.compile("^(get|search|list|query|find|add|insert|save|create|update|edit|modify|delete|remove)([A-Z].*)$");
    static final Pattern RANGE = Pattern.compile("^(.+)(Start|End)Time$");
    /** An update's lists of rows to add, change or delete: insertGoodsSkuIOList. */
    static final Pattern ROWS = Pattern.compile("^(insert|update|delete)([A-Z]\\w*)IOList$");
    static final Pattern CUT = Pattern.compile("^(.+?)(By[A-Z].*|List.*|One|For[A-Z].*|Info)?$");

    /** 每类记录的编号字段: the number field of each kind ("id" where the kind has none). */
    static final Map<String, String> NUMBERS = table(
            "supplier", "supplierNo", "supplierClassify", "classifyNo", "supplierGrade", "gradeNo",
            "cloudWarehouse", "warehouseNo", "cloudZone", "zoneNo", "cloudRack", "rackNo", "cloudBox", "boxNo",
            "cloudSimpleBox", "boxNo", "goodsSpu", "goodsNo", "goodsSku", "skuNo", "goodsCategory", "categoryNo",
            "goodsAttribute", "attributeNo", "stuff", "stuffNo", "unit", "id",
            "freightTemplate", "freightTemplateNo", "freightTemplateItem", "itemNo", "distributorDiscount", "discountNo",
            "inputWarehouseBill", "billNo", "inputWarehouseBillItem", "itemInputNo", "inputWarehouseBillFlow", "id",
            "outWarehouseBill", "outBillNo", "outWarehouseBillFlow", "id", "dispatchBill", "dispatchNo",
            "sellOfflineOrder", "orderNo", "sellOfflineOrderItem", "itemNo", "sellOfflineReturnsBill", "returnsNo",
            "sellOrder", "orderNo", "sellOnlineReturnsOrder", "refundNo",
            "purchaseOrder", "orderNo", "purchaseOrderItem", "itemPurchaseNo", "purchaseReturnsBill", "returnsNo",
            "purchaseReturnsBillItem", "returnsItemNo", "purchaseWave", "waveNo",
            "pickBill", "pickNo", "pickBillMergeItem", "itemNo", "pickBillOutItem", "outItemNo", "pickWave", "waveNo",
            "tenantCustomer", "customerNo", "customerCategory", "categoryNo", "customerMaturity", "maturityNo",
            "customerDeliverAddress", "addressNo", "customerTrace", "recordNo",
            "cashFlow", "flowNo", "rawOrder", "orderNo", "dailyInOutOrder", "orderNo", "inOutOrderCategory", "categoryNo",
            "tenantBalanceAccount", "id", "tenantUser", "userNo", "tenantSubject", "tenantNo");

    /** Paths (by last segment) whose kind the rule gets wrong. */
    static final Map<String, String> KINDS = table(
            "getCloudWarehouseGoodsListForApp", "goodsSpu",
            "getEmptyCloudBoxListByWarehouseInfo", "cloudBox",
            "getHoldCloudBoxByWarehouseNoList", "cloudBox",
            "addDirectlyInputWarehouseBill", "inputWarehouseBill",
            "getDistributorSellOfflineOrderList", "sellOfflineOrder",
            "addDistributorSellOfflineOrder", "sellOfflineOrder",
            "updatePurchaseReturnsAmount", "purchaseReturnsBill",
            "getTodayTenantCustomer", "tenantCustomer",
            "verifyCashFlowByFlowNo", "cashFlow",
            "getStallPreviewOrderProductAmountByTime", "stallPreviewOrder",
            "getSellOrderShopSalesSort", "shopSalesSort",
            "getSellOrderItemSkuSalesSort", "skuSalesSort",
            "getSellOrderItemSpuSalesSort", "spuSalesSort",
            "revokeDispatchBillAndItemByDispatchNo", "dispatchBill",
            "revokeDispatchBillAndItemByDispatchNoOff", "dispatchBill",
            "outStockByDispatchBill", "dispatchBill");

    /**
     * Paths (by last segment) whose operation the verb gets wrong. An add that builds records from
     * other records on the real server (dispatch bills from orders, bills from returns) has its own answer.
     */
    static final Map<String, String> OPS = table(
            "in", "login",
            "uploadFileGoodsApp", "sts",
            "aliImageSegmentCommodity", "matting",
            "getWaitToDoStatistics", "stats",
            "getAppUpgradeByLastTime", "one",
            "getDistributorDiscountByUserNo", "one",
            "getCloudBoxByCloudBoxNo", "one",
            "getTenantShop", "one",
            "appShowLogger", "add",
            "directOutWarehouseBill", "out",
            "confirmOutWarehouseBill", "out",
            "inputInputWarehouseBillItemByBillNo", "putaway",
            "verifyCashFlowByFlowNo", "verify",
            "confirmPurchaseReturnsBill", "update",
            "purchaseOrderInputWarehouseByList", "purchaseInput",
            "addDispatchBill", "dispatch",
            "addDispatchBillNotDeductStock", "dispatch",
            "addInPutWarehouseBillByOfflineRefundNo", "returnInput",
            "addInPutWarehouseBillByOnlineRefundNo", "returnInput",
            "addOutWarehouseBillByDispatch", "dispatchOut",
            "outStockByDispatchBill", "dispatchOut",
            "revokeDispatchBillAndItemByDispatchNo", "delete",
            "revokeDispatchBillAndItemByDispatchNoOff", "delete",
            "addOutWarehouseBillByUpdateGood", "action",
            "updateAlibabaLogisticsOpDeliverySendOrderDummy", "action");

    /** Updates (by last segment) that give a bill its warehouse: the bill is then allotted (allotWarehouse 1). */
    static final List<String> ALLOTS = Arrays.asList("updateInputWarehouseBillWarehouseNo", "updateDispatchBillOutWarehouseNo");
    /** The kind of record a cash flow's orderType names. */
    static final Map<String, String> FLOW_ORDERS = table("purchase", "purchaseOrder", "sell", "sellOfflineOrder",
            "raw_order", "rawOrder", "daily_order", "dailyInOutOrder");

    /** Lists (by last segment) that the server filters by one field alone, whatever else the body holds. */
    static final Map<String, String> KEYS = table("getPurchaseOrderItemList", "orderNo");

    /** Kinds whose name a record naming them by number takes (see add). */
    static final List<String> PLACES = Arrays.asList("cloudWarehouse", "cloudZone", "cloudRack");
    /** The fields by which goods name their categories (goodsCategory numbers); see add. */
    static final List<String> CATEGORIES = Arrays.asList("categoryOne", "categoryTwo", "categoryThree");
    /** Request fields that page or wrap a query and are never record fields. */
    static final List<String> NOISE = Arrays.asList("begin", "rows", "s");
    /**
     * Java beans send 0/false for every primitive the screen did not set, so those values filter
     * nothing, except on these fields, where 0 is a value the screens choose.
     */
    static final List<String> ZERO_FILTERS = Arrays.asList("cashDirection", "allotWarehouse", "fromStall");
    /** Fields the screens send as search words: they match a part of the value, as a server's LIKE does. */
    static final List<String> LIKE = Arrays.asList("goodsName", "stuffName", "supplierName", "customerName", "warehouseName");
    /** A payStatus filter of "notAllFlag" asks for the records not fully paid, i.e. in none of PAID. */
    static final String NOT_ALL_PAID = "notAllFlag";
    static final List<String> PAID = Arrays.asList("is_pay", "all_pay");
    /** Never answered. */
    static final List<String> HIDDEN = Collections.singletonList("loginPassword");

    private static BackendStub shared;

    private final HttpServer server;
    private final String baseUrl;
    private final Map<String, List<Map<String, Object>>> store = new LinkedHashMap<>();
    /** Defaults a new record of a kind takes for the fields it lacks (from the seed files). */
    private final Map<String, Map<String, Object>> defaults = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long counter = 1000;

    /**
     * The one instance of this JVM, started on a free port. Sets the system property
     * tenant.baseurl to its address, so WebUrl.baseurl points at it when WebUrl is first loaded.
     */
    public static synchronized BackendStub shared() {
        if (shared == null) {
            try {
                shared = new BackendStub(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("tenant.baseurl", shared.baseUrl());
        }
        return shared;
    }

    /** Starts the stand-in on the given port (default 8650) for a local run. */
    public static void main(String[] args) throws IOException {
        BackendStub stub = new BackendStub(args.length > 0 ? Integer.parseInt(args[0]) : 8650);
        System.out.println("BackendStub on " + stub.baseUrl());
    }

    private BackendStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        reset();
        server.createContext("/", this::handle);
        // One thread: requests are answered in the order they came, as the screens expect of their server.
        server.setExecutor(Executors.newSingleThreadExecutor());
        server.start();
    }

    /** Forgets what was stored and loads the seed again, so each test starts from the same data. */
    public synchronized void reset() {
        store.clear();
        defaults.clear();
        files.clear();
        byte[] apk = new byte[16 * 1024];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        files.put(APK_PATH, apk);
        try {
            loadSeed(new File(System.getProperty("backend.seed", "stubs/backend/seed")));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** The records of a kind as they are stored now, newest last. */
    public synchronized List<Map<String, Object>> records(String kind) {
        List<Map<String, Object>> copy = new ArrayList<>();
        for (Map<String, Object> record : collection(kind)) {
            copy.add(new LinkedHashMap<>(record));
        }
        return copy;
    }

    /** The bytes stored at a path by a PUT (an upload), or null. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    /**
     * The kind of record a path works on: the last segment less its verb, cut before
     * By/List/One/For/Info (getSupplierListByTenantNo → supplier), then the longest known kind it
     * starts with (updateCloudBoxNameByBoxNo → cloudBox). A path with no verb takes its folder
     * (/api/logger/appShowLogger → logger). KINDS overrides the rule.
     */
    public static String kindOf(String path) {
        String[] parts = path.split("/");
        String segment = parts[parts.length - 1];
        if (KINDS.containsKey(segment)) {
            return KINDS.get(segment);
        }
        Matcher verb = VERB.matcher(segment);
        if (!verb.matches()) {
            return canonical(parts.length > 1 ? parts[parts.length - 2] : segment);
        }
        Matcher cut = CUT.matcher(verb.group(2));
        cut.matches();
        String kind = canonical(Character.toLowerCase(cut.group(1).charAt(0)) + cut.group(1).substring(1));
        String best = kind;
        for (String known : NUMBERS.keySet()) {
            if (!NUMBERS.containsKey(kind) && kind.startsWith(known) && (best.equals(kind) || known.length() > best.length())) {
                best = known;
            }
        }
        return best;
    }

    /** The known kind of the same name in any case (inPutWarehouseBill → inputWarehouseBill). */
    static String canonical(String kind) {
        for (String known : NUMBERS.keySet()) {
            if (known.equalsIgnoreCase(kind)) {
                return known;
            }
        }
        return kind;
    }

    /**
     * list, one, add, update, verify, delete, action, or a special answer (login, sts, matting, stats,
     * putaway, out).
     * A get* path answers one record (object) when it names no List and asks By the kind's number,
     * By No or By Id; otherwise a list.
     */
    static String opOf(String path) {
        String segment = path.substring(path.lastIndexOf('/') + 1);
        if (OPS.containsKey(segment)) {
            return OPS.get(segment);
        }
        Matcher verb = VERB.matcher(segment);
        if (!verb.matches()) {
            return "action";
        }
        switch (verb.group(1)) {
            case "add": case "insert": case "save": case "create":
                return "add";
            case "update": case "edit": case "modify":
                return "update";
            case "delete": case "remove":
                return "delete";
            default:
                int by = segment.lastIndexOf("By");
                String key = by < 0 ? "" : segment.substring(by + 2);
                boolean byNumber = key.equals("No") || key.equals("Id") || key.equalsIgnoreCase(numberOf(kindOf(path)));
                return !segment.contains("List") && byNumber ? "one" : "list";
        }
    }

    static String numberOf(String kind) {
        return NUMBERS.getOrDefault(kind, "id");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            String method = exchange.getRequestMethod();
            if (path.startsWith("/api/")) {
                Map<String, Object> answer;
                synchronized (this) {
                    answer = api(path, exchange, body);
                }
                send(exchange, 200, "application/json;charset=utf-8", MAPPER.writeValueAsBytes(answer));
            } else if (method.equals("PUT") || method.equals("POST")) {
                synchronized (this) {
                    files.put(path, body);
                }
                exchange.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
                exchange.getResponseHeaders().add("x-oss-request-id", UUID.randomUUID().toString());
                send(exchange, 200, "text/plain", new byte[0]);
            } else {
                byte[] file = file(path);
                String type = URLConnection.guessContentTypeFromName(path);
                if (file == null) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, type != null ? type : "application/octet-stream", file);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Reads the query string and the body (form fields or JSON) into one map of parameters, and a
     * JSON array body into a list of records, then answers by the path's operation.
     */
    private Map<String, Object> api(String path, HttpExchange exchange, byte[] body) throws IOException {
        Map<String, Object> params = new LinkedHashMap<>();
        putQuery(exchange.getRequestURI().getRawQuery(), params);
        List<Map<String, Object>> bodyList = null;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("json") && body.length > 0) {
            Object json = MAPPER.readValue(body, Object.class);
            if (json instanceof Map) {
                params.putAll(asMap(json));
            } else if (json instanceof List) {
                bodyList = new ArrayList<>();
                for (Object o : (List<?>) json) {
                    if (o instanceof Map) {
                        bodyList.add(asMap(o));
                    }
                }
            }
        } else {
            putQuery(new String(body, StandardCharsets.UTF_8), params);
        }
        String segment = path.substring(path.lastIndexOf('/') + 1);
        // "s" is the token payload S written as JSON: the server takes the tenant (and, for a
        // ...ByUserNo path, the user) from it when the call names none.
        Object s = params.get("s");
        if (s instanceof String && ((String) s).startsWith("{")) {
            Map<String, Object> sMap = asMap(MAPPER.readValue((String) s, Object.class));
            putIfBlank(params, "tenantNo", sMap.get("tenantNo"));
            if (segment.endsWith("ByUserNo")) {
                putIfBlank(params, "userNo", sMap.get("id"));
            }
        }
        // The payload S itself sent as the body (it carries tenantAbility) names only the tenant.
        if (params.get("tenantAbility") instanceof Map) {
            params.keySet().retainAll(Arrays.asList("tenantNo", "begin", "rows"));
        }
        Map<String, Object> user = tokenS(exchange.getRequestHeaders().getFirst("tata-token"));
        if (KEYS.containsKey(segment)) {
            params.keySet().retainAll(Collections.singleton(KEYS.get(segment)));
        }
        String kind = kindOf(path);
        List<Map<String, Object>> records = bodyList != null ? bodyList : Collections.singletonList(params);
        if (ALLOTS.contains(segment)) {
            records.forEach(r -> r.put("allotWarehouse", 1));
        }
        switch (opOf(path)) {
            case "login":
                return login(params);
            case "sts":
                return sts(params);
            case "matting":
                return matting(params);
            case "stats":
                return answer(SUCCESS, "操作成功", waitToDo(params), null, 0);
            case "putaway":
                return putaway(params);
            case "out":
                return takeOut(kind, segment.startsWith("direct"), params, user);
            case "purchaseInput":
                return purchaseInput(params, user);
            case "dispatchOut":
                return dispatchOut(records, user);
            case "dispatch":
                return addDispatchBills(params, user);
            case "returnInput":
                return returnInput(segment.contains("Offline") ? "sellOfflineReturnsBill" : "sellOnlineReturnsOrder", params, user);
            case "list": {
                List<Map<String, Object>> found = match(kind, params);
                if (segment.endsWith("OrderByCount")) {
                    // A ranking: by count, rising for sortFlag 0, falling for 1.
                    found.sort(Comparator.comparingInt(r -> number(r.get("count"))));
                    if (number(params.get("sortFlag")) == 1) Collections.reverse(found);
                }
                if (segment.equals("getTodayTenantCustomer")) found.removeIf(c -> !dueToday(c));
                int begin = number(params.get("begin"));
                int rows = number(params.get("rows"));
                int end = rows > 0 ? Math.min(found.size(), begin + rows) : found.size();
                List<Map<String, Object>> page = new ArrayList<>();
                for (int i = begin; i < end; i++) {
                    page.add(view(withItems(kind, found.get(i))));
                }
                return answer(SUCCESS, "操作成功", null, page, found.size());
            }
            case "one": {
                List<Map<String, Object>> found = match(kind, params);
                return found.isEmpty() ? fail("记录不存在") : answer(SUCCESS, "操作成功", view(withItems(kind, found.get(0))), null, 1);
            }
            case "add": {
                List<Object> added = new ArrayList<>();
                for (Map<String, Object> record : records) {
                    added.add(view(add(kind, unwrap(kind, record), user)));
                }
                return answer(SUCCESS, "操作成功", added.size() == 1 ? added.get(0) : null, added, added.size());
            }
            case "verify":
                // 审核: the server confirms the record, whatever status the caller sent.
                params.put("verifyStatus", "is_confirm");
                book(find(kind, params), params);
                // and then updates it as sent
            case "update": {
                List<Object> updated = new ArrayList<>();
                for (Map<String, Object> sent : records) {
                    Map<String, Object> record = find(kind, sent);
                    if (record == null) {
                        return fail("记录不存在");
                    }
                    // A change of verifyStatus is a review: the server notes when and by whom.
                    if (sent.get("verifyStatus") != null && !sent.get("verifyStatus").equals(record.get("verifyStatus"))) {
                        record.put("verifyTime", LocalDateTime.now().format(TIME));
                        record.put("verifierName", user == null ? null : user.get("name"));
                    }
                    for (Map.Entry<String, Object> e : sent.entrySet()) {
                        Matcher rows = ROWS.matcher(e.getKey());
                        if (rows.matches() && e.getValue() instanceof List) {
                            changeRows(kind, record, rows.group(1), canonical(Character.toLowerCase(rows.group(2).charAt(0)) + rows.group(2).substring(1)), (List<?>) e.getValue(), user);
                        } else if (e.getValue() != null && !NOISE.contains(e.getKey())) {
                            record.put(e.getKey(), e.getValue());
                        }
                    }
                    updated.add(view(record));
                }
                return answer(SUCCESS, "操作成功", updated.size() == 1 ? updated.get(0) : null, updated, updated.size());
            }
            case "delete": {
                for (Map<String, Object> sent : records) {
                    Map<String, Object> record = find(kind, sent);
                    if (record != null) {
                        collection(kind).remove(record);
                        unlink(record);
                    } else if (filters(collection(kind), sent).isEmpty()) {
                        return fail("记录不存在");
                    } else {
                        // Deleted by another field, e.g. all addresses ...ByCustomerNo.
                        collection(kind).removeAll(match(kind, sent));
                    }
                }
                return answer(SUCCESS, "操作成功", null, null, 0);
            }
            default:
                return answer(SUCCESS, "操作成功", new LinkedHashMap<>(), null, 0);
        }
    }

    // ---------------------------------------------------------------- records

    private List<Map<String, Object>> collection(String kind) {
        return store.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /**
     * Stores a new record, less its empty fields: fills the kind's defaults, the tenant and creator
     * from the caller's token, createTime and updateTime, the id and the kind's number when absent.
     * Each list of objects in a field named ...IOList is also stored in its own kind (itemIOList:
     * this kind + "Item"), each element taking this record's number and, where it has none, its itemType.
     */
    private Map<String, Object> add(String kind, Map<String, Object> sent, Map<String, Object> user) {
        Map<String, Object> record = new LinkedHashMap<>(sent);
        record.keySet().removeAll(NOISE);
        record.values().removeIf(v -> v == null);
        for (Map.Entry<String, Object> e : defaults.getOrDefault(kind, Collections.emptyMap()).entrySet()) {
            putIfBlank(record, e.getKey(), e.getValue());
        }
        if (user != null) {
            putIfBlank(record, "tenantNo", user.get("tenantNo"));
            // CashFlowIO reads its creator as creatorName, the other models as createrName and createrNo.
            putIfBlank(record, kind.equals("cashFlow") ? "creatorName" : "createrName", user.get("name"));
            putIfBlank(record, "createrNo", user.get("id"));
        }
        putIfBlank(record, "createTime", LocalDateTime.now().format(TIME));
        putIfBlank(record, "updateTime", record.get("createTime"));
        // A record that names a warehouse, zone or rack by its number takes that one's name.
        for (String place : PLACES) {
            String no = numberOf(place);
            Map<String, Object> parent = kind.equals(place) || blank(record.get(no)) ? null : find(place, Collections.singletonMap(no, record.get(no)));
            if (parent != null) putIfBlank(record, no.replace("No", "Name"), parent.get(no.replace("No", "Name")));
        }
        // Goods that name their categories by number (categoryOne ...) take their names (categoryOneName ...).
        for (String level : CATEGORIES) {
            Map<String, Object> category = blank(record.get(level)) ? null : find("goodsCategory", Collections.singletonMap("categoryNo", record.get(level)));
            if (category != null) putIfBlank(record, level + "Name", category.get("categoryName"));
        }
        putIfBlank(record, "id", ++counter);
        String number = numberOf(kind);
        putIfBlank(record, number, initials(kind) + (++counter));
        for (Map.Entry<String, Object> e : record.entrySet()) {
            if (e.getKey().endsWith("IOList") && e.getValue() instanceof List) {
                String childKind = canonical(e.getKey().equals("itemIOList") ? kind + "Item" : e.getKey().replace("IOList", ""));
                List<Object> children = new ArrayList<>();
                for (Object child : (List<?>) e.getValue()) {
                    if (child instanceof Map) {
                        Map<String, Object> childRecord = asMap(child);
                        if (!number.equals("id")) {
                            putIfBlank(childRecord, number, record.get(number));
                        }
                        putIfBlank(childRecord, "itemType", record.get("itemType"));
                        child = add(childKind, childRecord, user);
                    }
                    children.add(child);
                }
                e.setValue(children);
            }
        }
        collection(kind).add(record);
        return record;
    }

    /**
     * An update's insertGoodsSkuIOList / updateGoodsSkuIOList / deleteGoodsSkuIOList: adds, merges
     * (by number) or deletes rows of that kind, which the record also holds in goodsSkuIOList.
     */
    @SuppressWarnings("unchecked")
    private void changeRows(String parentKind, Map<String, Object> record, String op, String kind, List<?> rows, Map<String, Object> user) {
        List<Object> held = (List<Object>) record.computeIfAbsent(kind + "IOList", k -> new ArrayList<>());
        for (Object row : rows) {
            Map<String, Object> sent = asMap(row);
            sent.values().removeIf(v -> v == null);
            Map<String, Object> found = find(kind, sent);
            if (op.equals("insert")) {
                putIfBlank(sent, numberOf(parentKind), record.get(numberOf(parentKind)));
                held.add(add(kind, sent, user));
            } else if (found != null && op.equals("update")) {
                found.putAll(sent);
            } else if (found != null) {
                collection(kind).remove(found);
                unlink(found);
            }
        }
    }

    /** A deleted record leaves the lists of other records that hold it. */
    private void unlink(Map<String, Object> gone) {
        for (List<Map<String, Object>> records : store.values()) {
            for (Map<String, Object> record : records) {
                for (Object value : record.values()) {
                    if (value instanceof List) {
                        ((List<?>) value).removeIf(o -> o == gone);
                    }
                }
            }
        }
    }

    /**
     * A record whose items are also edited one by one (addSellOfflineOrderItem ...) answers with
     * its ...ItemIOList as the kind's Item records now hold it.
     */
    private Map<String, Object> withItems(String kind, Map<String, Object> record) {
        String field = kind + "ItemIOList";
        String number = numberOf(kind);
        if (!record.containsKey(field) || !store.containsKey(kind + "Item") || number.equals("id")) {
            return record;
        }
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> item : collection(kind + "Item")) {
            if (String.valueOf(record.get(number)).equals(String.valueOf(item.get(number)))) {
                items.add(view(item));
            }
        }
        Map<String, Object> joined = new LinkedHashMap<>(record);
        joined.put(field, items);
        return joined;
    }

    /** A body such as {purchaseOrderIO: {...}, purchaseOrderItemIOList: [...]} is one record. */
    private static Map<String, Object> unwrap(String kind, Map<String, Object> sent) {
        for (Map.Entry<String, Object> e : sent.entrySet()) {
            if (e.getKey().equalsIgnoreCase(kind + "IO") && e.getValue() instanceof Map) {
                Map<String, Object> record = asMap(e.getValue());
                for (Map.Entry<String, Object> other : sent.entrySet()) {
                    if (other != e) {
                        record.putIfAbsent(other.getKey(), other.getValue());
                    }
                }
                return record;
            }
        }
        return sent;
    }

    /** The stored record with the number (or else the id) that was sent. */
    private Map<String, Object> find(String kind, Map<String, Object> sent) {
        String key = numberOf(kind);
        if (blank(sent.get(key))) {
            key = "id";
        }
        if (blank(sent.get(key))) {
            return null;
        }
        for (Map<String, Object> record : collection(kind)) {
            if (String.valueOf(sent.get(key)).equals(String.valueOf(record.get(key)))) {
                return record;
            }
        }
        return null;
    }

    /**
     * The records of a kind equal to the filters among params (holding them, for a LIKE field), newest
     * first; the lines of an order or bill (the kinds ...Item) in the order they were stored.
     * xStartTime and xEndTime bound the field xTime (createStartTime: createTime from).
     */
    private List<Map<String, Object>> match(String kind, Map<String, Object> params) {
        List<Map<String, Object>> all = collection(kind);
        Map<String, Object> filters = filters(all, params);
        // startTime/endTime bound createTime (its text sorts as the time does); searchText is
        // found in any text field.
        String from = blank(params.get("startTime")) ? "" : String.valueOf(params.get("startTime"));
        String to = blank(params.get("endTime")) ? "" : String.valueOf(params.get("endTime"));
        String search = blank(params.get("searchText")) ? "" : String.valueOf(params.get("searchText"));
        List<Map<String, Object>> found = new ArrayList<>();
        boolean lines = kind.endsWith("Item");
        for (int i = 0; i < all.size(); i++) {
            Map<String, Object> record = all.get(lines ? i : all.size() - 1 - i);
            String created = String.valueOf(record.get("createTime"));
            boolean ok = (from.isEmpty() || created.compareTo(from) >= 0) && (to.isEmpty() || created.compareTo(to) <= 0)
                    && (search.isEmpty() || record.values().stream().anyMatch(v -> v instanceof String && ((String) v).contains(search)));
            for (Map.Entry<String, Object> f : filters.entrySet()) {
                ok &= NOT_ALL_PAID.equals(f.getValue()) ? !PAID.contains(record.get(f.getKey()))
                        : LIKE.contains(f.getKey()) ? String.valueOf(record.get(f.getKey())).contains(String.valueOf(f.getValue()))
                        : String.valueOf(f.getValue()).equals(String.valueOf(record.get(f.getKey())));
            }
            for (Map.Entry<String, Object> p : params.entrySet()) {
                Matcher range = RANGE.matcher(p.getKey());
                if (range.matches() && !blank(p.getValue())) {
                    int order = String.valueOf(record.get(range.group(1) + "Time")).compareTo(String.valueOf(p.getValue()));
                    ok &= record.get(range.group(1) + "Time") != null && (range.group(2).equals("Start") ? order >= 0 : order <= 0);
                }
            }
            if (ok) {
                found.add(record);
            }
        }
        return found;
    }

    /**
     * The params that filter: plain values of fields the kind's records have. Empty values, paging,
     * nested objects and unknown fields filter nothing, and neither do the 0/false a bean sends for
     * a primitive it did not set (see ZERO_FILTERS).
     */
    private static Map<String, Object> filters(List<Map<String, Object>> records, Map<String, Object> params) {
        Map<String, Object> filters = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            Object v = e.getValue();
            boolean unset = v instanceof Number && ((Number) v).doubleValue() == 0 || Boolean.FALSE.equals(v);
            if (NOISE.contains(e.getKey()) || blank(v) || v instanceof Map || v instanceof List
                    || unset && !ZERO_FILTERS.contains(e.getKey())) {
                continue;
            }
            for (Map<String, Object> record : records) {
                if (record.get(e.getKey()) != null) {
                    filters.put(e.getKey(), v);
                    break;
                }
            }
        }
        return filters;
    }

    private int count(String kind, Object tenantNo, String... pairs) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("tenantNo", tenantNo);
        for (int i = 0; i < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        return match(kind, params).size();
    }

    // ---------------------------------------------------------------- special answers

    /**
     * 登录: the tenant by tenantAccount, its user by mobile, then the password. The token is four
     * dot-separated Base64 JSON parts as TataJwt reads them: {expires} in TenantApplication's +8
     * epoch seconds, the payload S, the AuthModel, and the issue time. The H5 menus go in list.
     */
    private Map<String, Object> login(Map<String, Object> p) {
        Map<String, Object> tenant = null;
        for (Map<String, Object> t : collection("tenantSubject")) {
            if (String.valueOf(t.get("tenantAccount")).equals(p.get("tenantAccount"))) {
                tenant = t;
            }
        }
        Map<String, Object> user = null;
        for (Map<String, Object> u : collection("tenantUser")) {
            if (tenant != null && String.valueOf(u.get("mobile")).equals(p.get("mobile"))
                    && String.valueOf(u.get("tenantNo")).equals(tenant.get("tenantNo"))) {
                user = u;
            }
        }
        if (user == null || !String.valueOf(user.get("loginPassword")).equals(p.get("loginPassword"))) {
            return fail("账号或密码错误");
        }
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("expires", LocalDateTime.now().plusDays(1).toEpochSecond(ZoneOffset.of("+8")));
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("tenantNo", tenant.get("tenantNo"));
        s.put("tenantName", tenant.get("tenantName"));
        s.put("name", user.get("nickname"));
        s.put("id", user.get("userNo"));
        s.put("tenantAbility", user.get("tenantAbility"));
        Map<String, Object> auth = new LinkedHashMap<>();
        auth.put("rootRole", Boolean.TRUE.equals(user.get("rootRole")));
        auth.put("authModelList", user.getOrDefault("authModelList", new LinkedHashMap<>()));
        Map<String, Object> issued = new LinkedHashMap<>();
        issued.put("issuedAt", LocalDateTime.now().toEpochSecond(ZoneOffset.of("+8")));
        String token = part(header) + "." + part(s) + "." + part(auth) + "." + part(issued);
        List<Object> menus = new ArrayList<>();
        for (Map<String, Object> menu : collection("menu")) {
            menus.add(view(menu));
        }
        return answer(SUCCESS, "登录成功", token, menus, menus.size());
    }

    /** 上传签名: STS data whose endpoint is this server, and count fresh object keys. */
    private Map<String, Object> sts(Map<String, Object> p) {
        Map<String, Object> credentials = new LinkedHashMap<>();
        credentials.put("accessKeyId", "STS.stand-in");
        credentials.put("accessKeySecret", "stand-in-secret");
        credentials.put("securityToken", "stand-in-token");
        credentials.put("expiration", LocalDateTime.now().plusHours(1).format(TIME));
        Map<String, Object> role = new LinkedHashMap<>();
        role.put("requestId", UUID.randomUUID().toString());
        role.put("credentials", credentials);
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < Math.max(1, number(p.get("count"))); i++) {
            keys.add("goods/" + UUID.randomUUID().toString().replace("-", "") + ".jpg");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("assumeRoleResponse", role);
        info.put("endPoint", baseUrl);
        info.put("backBucket", BUCKET);
        info.put("objectKeys", keys);
        return answer(SUCCESS, "操作成功", info, null, 0);
    }

    /**
     * 抠图: the image it was given (an object this server holds) with the pixels of its background
     * colour, the colour of one of its corners, made transparent (white in a jpg, which has no
     * transparency), stored as a new file in the format asked. Answers (in message) its address.
     */
    private Map<String, Object> matting(Map<String, Object> p) throws IOException {
        String img = String.valueOf(p.get("img"));
        String key = img.replaceFirst("^[a-zA-Z]+://[^/]*", "");
        for (String path : new ArrayList<>(files.keySet())) {
            BufferedImage image = key.length() > 1 && path.endsWith(key) ? ImageIO.read(new ByteArrayInputStream(files.get(path))) : null;
            if (image != null) {
                String format = "png".equals(p.get("format")) ? "png" : "jpg";
                int w = image.getWidth(), h = image.getHeight();
                int[] corners = {image.getRGB(0, 0), image.getRGB(w - 1, 0), image.getRGB(0, h - 1), image.getRGB(w - 1, h - 1)};
                BufferedImage cut = new BufferedImage(w, h, format.equals("png") ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int rgb = image.getRGB(x, y);
                        boolean background = Arrays.stream(corners).anyMatch(c -> near(c, rgb));
                        cut.setRGB(x, y, background ? (format.equals("png") ? 0 : 0xFFFFFFFF) : rgb);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(cut, format, out);
                String result = "/" + BUCKET + "/matting/" + UUID.randomUUID().toString().replace("-", "") + "." + format;
                files.put(result, out.toByteArray());
                return answer(SUCCESS, baseUrl + result, null, null, 0);
            }
        }
        return fail("图片不存在或无法读取");
    }

    /** Two colours alike up to the noise of a compressed image: each channel within 32. */
    private static boolean near(int a, int b) {
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF)) > 32) {
                return false;
            }
        }
        return true;
    }

    /** 待办统计: counts of the records waiting for each review, as WaitToDoActivity reads them. */
    private Map<String, Object> waitToDo(Map<String, Object> p) {
        Object t = p.get("tenantNo");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("purchaseOrderCount", count("purchaseOrder", t, "verifyStatus", "not_audit"));
        out.put("sellOfflineCount", count("sellOfflineOrder", t, "verifyStatus", "not_audit"));
        out.put("inputWarehouseCount", count("inputWarehouseBill", t, "status", "not_store"));
        out.put("tenantCustomerCount", match("tenantCustomer", Collections.singletonMap("tenantNo", t)).stream().filter(this::dueToday).count());
        out.put("inCashFlowCount", count("cashFlow", t, "verifyStatus", "not_confirm", "cashDirection", "1"));
        out.put("outCashFlowCount", count("cashFlow", t, "verifyStatus", "not_confirm", "cashDirection", "0"));
        out.put("sellOffReturnsCount", count("sellOfflineReturnsBill", t, "verifyStatus", "not_audit"));
        out.put("purchaseReturnsCount", count("purchaseReturnsBill", t, "status", "not_confirm"));
        Map<String, Object> outBills = new LinkedHashMap<>();
        outBills.put("editCount", count("outWarehouseBill", t, "status", "un_out", "outType", "count_edit"));
        outBills.put("sellCount", count("outWarehouseBill", t, "status", "un_out", "outType", "sell_order"));
        outBills.put("sellOffCount", count("outWarehouseBill", t, "status", "un_out", "outType", "off_order"));
        out.put("outWarehouseBillStatisticsResp", outBills);
        return out;
    }

    /** 今日待跟进: a trace of the customer's, still untreated, has its appointment (reserveTime) today. */
    private boolean dueToday(Map<String, Object> customer) {
        String today = LocalDateTime.now().format(TIME).substring(0, 10);
        for (Map<String, Object> trace : collection("customerTrace")) {
            if (String.valueOf(trace.get("customerNo")).equals(customer.get("customerNo")) && "untreated".equals(trace.get("processStatus"))
                    && String.valueOf(trace.get("reserveTime")).startsWith(today)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 整单入库: each item of the bill not yet stored goes into the box of the bill's warehouse that
     * already holds that item, and fails when there is none. The bill becomes all_store, part_store
     * or stays not_store; the answer is the bill with its failItemList.
     */
    private Map<String, Object> putaway(Map<String, Object> p) {
        Map<String, Object> bill = find("inputWarehouseBill", p);
        if (bill == null) {
            return fail("记录不存在");
        }
        List<Object> failed = new ArrayList<>();
        boolean anyStored = false;
        for (Map<String, Object> item : match("inputWarehouseBillItem", p)) {
            Map<String, Object> box = null;
            for (Map<String, Object> b : collection("cloudBox")) {
                if (String.valueOf(b.get("itemNo")).equals(item.get("itemNo")) && String.valueOf(b.get("warehouseNo")).equals(bill.get("warehouseNo"))) {
                    box = b;
                }
            }
            if (!"all_store".equals(item.get("inputStatus")) && box != null) {
                box.put("count", number(box.get("count")) + number(item.get("count")));
                item.put("inputStatus", "all_store");
                item.put("remainCount", 0);
                item.put("boxNo", box.get("boxNo"));
                item.put("boxName", box.get("boxName"));
            } else if (!"all_store".equals(item.get("inputStatus"))) {
                failed.add(view(item));
            }
            anyStored |= "all_store".equals(item.get("inputStatus"));
        }
        bill.put("status", failed.isEmpty() ? "all_store" : anyStored ? "part_store" : "not_store");
        Map<String, Object> answer = view(bill);
        answer.put("failItemList", failed);
        return answer(SUCCESS, "操作成功", answer, null, 1);
    }

    /**
     * 出库: takes each item's count out of the box it names (outBoxNo), all or none: refused when a
     * box holds less than is asked of it. A direct bill is stored, a confirmed one takes the items
     * sent; either is then had_out.
     */
    private Map<String, Object> takeOut(String kind, boolean direct, Map<String, Object> p, Map<String, Object> user) {
        List<?> items = p.get("itemIOList") instanceof List ? (List<?>) p.get("itemIOList") : Collections.emptyList();
        Map<Map<String, Object>, Integer> asked = new LinkedHashMap<>();
        for (Object o : items) {
            Map<String, Object> key = Collections.singletonMap("boxNo", asMap(o).get("outBoxNo"));
            Map<String, Object> box = find("cloudBox", key) != null ? find("cloudBox", key) : find("cloudSimpleBox", key);
            int count = number(asMap(o).get("count")) + asked.getOrDefault(box, 0);
            if (box == null || number(box.get("count")) < count) {
                return fail("库位库存不足");
            }
            asked.put(box, count);
        }
        Map<String, Object> bill = direct ? add(kind, p, user) : find(kind, p);
        if (bill == null) {
            return fail("记录不存在");
        }
        asked.forEach((box, count) -> box.put("count", number(box.get("count")) - count));
        if (!direct) {
            bill.put("itemIOList", items);
        }
        bill.put("status", "had_out");
        return answer(SUCCESS, "操作成功", view(bill), null, 1);
    }

    /**
     * 发货单生成出库单: for each dispatch bill named, an outbound bill not yet out, of the bill's type, in
     * its out-warehouse (refused without one), holding the bill's items; the bill then waits for delivery.
     */
    private Map<String, Object> dispatchOut(List<Map<String, Object>> sent, Map<String, Object> user) {
        List<Object> bills = new ArrayList<>();
        for (Map<String, Object> named : sent) {
            Map<String, Object> dispatch = find("dispatchBill", Collections.singletonMap("dispatchNo", named.get("dispatchNo")));
            if (dispatch == null) {
                return fail("发货单不存在");
            }
            if (blank(dispatch.get("outWarehouseNo"))) {
                return fail("请先分配出库仓库");
            }
            List<Object> items = new ArrayList<>();
            for (Object o : dispatch.get("dispatchBillItemIOList") instanceof List ? (List<?>) dispatch.get("dispatchBillItemIOList") : Collections.emptyList()) {
                Map<String, Object> line = asMap(o), item = new LinkedHashMap<>();
                for (String key : Arrays.asList("goodsCargoNo", "skuCargoNo", "specJson", "unit", "count")) {
                    item.put(key, line.get(key));
                }
                item.put("itemName", line.get("goodsName"));
                item.put("outWarehouseNo", dispatch.get("outWarehouseNo"));
                item.put("outWarehouseName", dispatch.get("outWarehouseName"));
                items.add(item);
            }
            Map<String, Object> bill = new LinkedHashMap<>();
            bill.put("dispatchNo", dispatch.get("dispatchNo"));
            bill.put("outType", dispatch.get("billType"));
            bill.put("status", "un_out");
            bill.put("itemType", "goods");
            bill.put("warehouseNo", dispatch.get("outWarehouseNo"));
            bill.put("warehouseName", dispatch.get("outWarehouseName"));
            bill.put("itemIOList", items);
            bills.add(view(add("outWarehouseBill", bill, user)));
            dispatch.put("status", "un_deliver");
        }
        return answer(SUCCESS, "操作成功", null, bills, bills.size());
    }

    /**
     * 采购单生成入库单: for each order named, an inbound bill of type buy, not yet stored, in the
     * order's warehouse, holding the order's items at their purchase price; the order is then all input.
     */
    private Map<String, Object> purchaseInput(Map<String, Object> p, Map<String, Object> user) {
        List<Object> bills = new ArrayList<>();
        Object orderNos = p.get("purchaseOrderNos");
        for (Object orderNo : orderNos instanceof List ? (List<?>) orderNos : Collections.emptyList()) {
            Map<String, Object> order = find("purchaseOrder", Collections.singletonMap("orderNo", orderNo));
            if (order == null) {
                return fail("采购单不存在");
            }
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> line : match("purchaseOrderItem", Collections.singletonMap("orderNo", orderNo))) {
                Map<String, Object> item = new LinkedHashMap<>();
                for (String key : Arrays.asList("itemNo", "itemName", "itemType", "goodsCargoNo", "skuCargoNo", "img", "showImg", "unit", "count")) {
                    item.put(key, line.get(key));
                }
                item.put("remainCount", line.get("count"));
                item.put("costPrice", line.get("price"));
                item.put("warehouseNo", order.get("warehouseNo"));
                item.put("warehouseName", order.get("warehouseName"));
                items.add(item);
            }
            Map<String, Object> bill = new LinkedHashMap<>();
            bill.put("inputOrderNo", orderNo);
            bill.put("inputType", "buy");
            bill.put("status", "not_store");
            bill.put("warehouseNo", order.get("warehouseNo"));
            bill.put("warehouseName", order.get("warehouseName"));
            bill.put("costAmount", order.get("totalAmount"));
            bill.put("remark", p.get("remark"));
            bill.put("inPutWarehouseBillItemIOList", items);
            bills.add(view(add("inputWarehouseBill", bill, user)));
            order.put("inputStatus", "all_input");
        }
        return answer(SUCCESS, "操作成功", null, bills, bills.size());
    }

    /**
     * 按订单生成发货单: for each order of orderNoList (an offline order for billType off_order, else
     * an online or stall order), a dispatch bill waiting for delivery, with the order's receiver,
     * sender, remarks and items, from the order's platform ("off_order" for an offline order); the
     * order is then dispatched. An order not found or dispatched already goes into failList.
     */
    private Map<String, Object> addDispatchBills(Map<String, Object> p, Map<String, Object> user) {
        boolean offline = "off_order".equals(p.get("billType"));
        String kind = offline ? "sellOfflineOrder" : "sellOrder";
        List<Object> bills = new ArrayList<>();
        List<Object> failed = new ArrayList<>();
        for (Object orderNo : p.get("orderNoList") instanceof List ? (List<?>) p.get("orderNoList") : Collections.emptyList()) {
            Map<String, Object> order = find(kind, Collections.singletonMap("orderNo", orderNo));
            if (order == null || "all".equals(order.get("dispatchStatus")) || number(order.get("dispatched")) == 1) {
                failed.add(Collections.singletonMap("message", "订单" + orderNo + (order == null ? "不存在" : "已生成发货单")));
                continue;
            }
            Map<String, Object> bill = new LinkedHashMap<>();
            for (String key : Arrays.asList("orderNo", "receiverNameShow", "receiverPhoneShow", "receiverAddressShow", "receiverProvince", "receiverCity", "receiverCounty",
                    "dispatchUserNo", "dispatchUserName", "dispatchMobile", "dispatchProvince", "dispatchCity", "dispatchCounty", "dispatchAddress", "buyerRemark", "sellerRemark")) {
                bill.put(key, order.get(key));
            }
            // An offline order names its receiver without "Show", an online one the receiver's area as province, city, county.
            for (String key : Arrays.asList("receiverName", "receiverPhone", "receiverAddress")) {
                putIfBlank(bill, key + "Show", order.get(key));
            }
            for (String area : Arrays.asList("Province", "City", "County")) {
                putIfBlank(bill, "receiver" + area, order.get(area.toLowerCase()));
            }
            List<Object> items = new ArrayList<>();
            for (Object o : (List<?>) withItems(kind, order).getOrDefault(kind + "ItemIOList", Collections.emptyList())) {
                Map<String, Object> item = new LinkedHashMap<>();
                for (String key : Arrays.asList("goodsName", "goodsCargoNo", "skuCargoNo", "specJson", "previewUrl", "unit", "count", "weight")) {
                    item.put(key, asMap(o).get(key));
                }
                items.add(item);
            }
            bill.put("billType", p.get("billType"));
            bill.put("fromPlatform", offline ? "off_order" : order.get("fromPlatform"));
            bill.put("status", "un_deliver");
            bill.put("saleAmount", order.get("totalAmount"));
            bill.put("dispatchBillItemIOList", items);
            bills.add(view(add("dispatchBill", bill, user)));
            order.put(offline ? "dispatchStatus" : "dispatched", offline ? "all" : 1);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("successCount", bills.size());
        result.put("failList", failed);
        return answer(SUCCESS, "操作成功", result, bills, bills.size());
    }

    /**
     * 退货入库单: an inbound bill of the return named (an offline return of the kind
     * sellOfflineReturnsBill, or an online one), not yet stored, in the return's warehouse, holding
     * its items at their SKU's cost price; the return then has its inbound bill. Refused for a return
     * not found or with its bill made already.
     */
    private Map<String, Object> returnInput(String kind, Map<String, Object> p, Map<String, Object> user) {
        Map<String, Object> back = find(kind, p);
        if (back == null || number(back.get("inputBillCreated")) == 1) {
            return fail(back == null ? "退货单不存在" : "已生成退货入库单");
        }
        List<Object> items = new ArrayList<>();
        int cost = 0;
        for (Object o : (List<?>) withItems(kind, back).getOrDefault(kind + "ItemIOList", Collections.emptyList())) {
            Map<String, Object> line = asMap(o), item = new LinkedHashMap<>();
            Map<String, Object> sku = find("goodsSku", Collections.singletonMap("skuNo", line.get("skuNo")));
            item.put("itemNo", line.get("skuNo"));
            item.put("itemName", line.getOrDefault("skuName", line.get("goodsName")));
            item.put("itemType", "goods");
            for (String key : Arrays.asList("goodsCargoNo", "skuCargoNo", "unit", "count")) {
                item.put(key, line.get(key));
            }
            item.put("remainCount", line.get("count"));
            item.put("img", line.get("goodsImg"));
            item.put("showImg", line.get("previewUrl"));
            item.put("costPrice", sku == null ? 0 : number(sku.get("costPrice")));
            item.put("warehouseNo", back.get("warehouseNo"));
            item.put("warehouseName", back.get("warehouseName"));
            cost += number(item.get("costPrice")) * number(line.get("count"));
            items.add(item);
        }
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("inputOrderNo", back.get(numberOf(kind)));
        bill.put("inputType", kind.equals("sellOfflineReturnsBill") ? "sell_offline" : "sell_online");
        bill.put("status", "not_store");
        bill.put("warehouseNo", back.get("warehouseNo"));
        bill.put("warehouseName", back.get("warehouseName"));
        bill.put("costAmount", cost);
        bill.put("inPutWarehouseBillItemIOList", items);
        Map<String, Object> made = add("inputWarehouseBill", bill, user);
        back.put("inputBillCreated", 1);
        return answer(SUCCESS, "操作成功", view(made), null, 1);
    }

    /**
     * 审核入账: a flow not yet confirmed adds its amount to what the record its orderType and
     * orderNo name has been paid (payAmount up, remainPayAmount or remainAmount down, payStatus
     * part paid or, nothing left, paid) and lowers what its supplier or customer is owed or owes
     * (cashAccount), and moves the balance of the settlement account sent
     * (by name, type and number) down for a payment (cashDirection 0), up for a receipt.
     */
    private void book(Map<String, Object> flow, Map<String, Object> sent) {
        if (flow == null || "is_confirm".equals(flow.get("verifyStatus"))) {
            return;
        }
        int amount = number(flow.get("amount"));
        String kind = FLOW_ORDERS.get(String.valueOf(flow.get("orderType")));
        Map<String, Object> order = kind == null ? null : find(kind, flow);
        if (order != null) {
            String remain = order.containsKey("remainPayAmount") ? "remainPayAmount" : "remainAmount";
            if (order.containsKey("payAmount")) {
                order.put("payAmount", number(order.get("payAmount")) + amount);
            }
            if (order.containsKey(remain)) {
                order.put(remain, number(order.get(remain)) - amount);
            }
            int left = order.containsKey(remain) ? number(order.get(remain)) : number(order.get("totalAmount")) - number(order.get("payAmount"));
            order.put("payStatus", left > 0 ? "part_pay" : kind.equals("sellOfflineOrder") ? "all_pay" : "is_pay");
            // and the supplier or customer it relates to is owed, or owes, that much less (cashAccount)
            boolean supplier = "supplier".equals(flow.get("relateType"));
            Map<String, Object> partner = find(supplier ? "supplier" : "tenantCustomer", Collections.singletonMap(supplier ? "supplierNo" : "customerNo", flow.get("relateNo")));
            if (partner != null) {
                partner.put("cashAccount", number(partner.get("cashAccount")) - amount);
            }
        }
        for (Map<String, Object> account : collection("tenantBalanceAccount")) {
            if (Arrays.asList("accountName", "accountType", "accountNumber").stream().allMatch(k -> String.valueOf(account.get(k)).equals(String.valueOf(sent.get(k))))) {
                account.put("nowBalance", number(account.get("nowBalance")) + (number(flow.get("cashDirection")) == 0 ? -amount : amount));
            }
        }
    }

    // ---------------------------------------------------------------- seed

    /**
     * Each seed file maps a kind to its records; the key "defaults" maps a kind to the field values
     * a new record of it takes when it lacks them. "${baseUrl}" in a file stands for this server.
     */
    private void loadSeed(File dir) throws IOException {
        File[] seeds = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (seeds == null) {
            System.err.println("BackendStub: no seed folder at " + dir.getAbsolutePath());
            return;
        }
        Arrays.sort(seeds);
        for (File seed : seeds) {
            String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8).replace("${baseUrl}", baseUrl);
            for (Map.Entry<String, Object> e : asMap(MAPPER.readValue(text, Object.class)).entrySet()) {
                if (e.getKey().equals("defaults")) {
                    for (Map.Entry<String, Object> d : asMap(e.getValue()).entrySet()) {
                        defaults.computeIfAbsent(d.getKey(), k -> new LinkedHashMap<>()).putAll(asMap(d.getValue()));
                    }
                } else if (e.getValue() instanceof List) {
                    for (Object record : (List<?>) e.getValue()) {
                        add(e.getKey(), asMap(record), null);
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    static Map<String, Object> answer(String status, String message, Object object, List<?> list, int count) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", status);
        answer.put("message", message);
        answer.put("object", object);
        answer.put("list", list != null ? list : new ArrayList<>());
        answer.put("count", count);
        return answer;
    }

    static Map<String, Object> fail(String message) {
        return answer(FAILED, message, null, null, 0);
    }

    /** A record as it is answered: an uploaded image's object key in img is shown at previewUrl. */
    private Map<String, Object> view(Map<String, Object> record) {
        Map<String, Object> copy = new LinkedHashMap<>(record);
        copy.keySet().removeAll(HIDDEN);
        Object img = copy.get("img");
        if (img instanceof String && files.containsKey("/" + BUCKET + "/" + img)) {
            copy.put("previewUrl", baseUrl + "/" + BUCKET + "/" + img);
        }
        return copy;
    }

    /** The payload S of the caller's token, or null. */
    private static Map<String, Object> tokenS(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 4) {
            return null;
        }
        try {
            return asMap(MAPPER.readValue(Base64.getDecoder().decode(parts[1]), Object.class));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private static String part(Object json) {
        try {
            return Base64.getEncoder().encodeToString(MAPPER.writeValueAsBytes(json));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void putQuery(String query, Map<String, Object> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return o instanceof Map ? new LinkedHashMap<>((Map<String, Object>) o) : new LinkedHashMap<>();
    }

    private static boolean blank(Object v) {
        return v == null || "".equals(v);
    }

    private static void putIfBlank(Map<String, Object> map, String key, Object value) {
        if (blank(map.get(key)) && value != null) {
            map.put(key, value);
        }
    }

    private static int number(Object v) {
        try {
            return v == null ? 0 : (int) Double.parseDouble(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** purchaseOrder → PO: the prefix of a new record's number. */
    private static String initials(String kind) {
        StringBuilder sb = new StringBuilder();
        for (char c : kind.toCharArray()) {
            if (sb.length() == 0 || Character.isUpperCase(c)) {
                sb.append(Character.toUpperCase(c));
            }
        }
        return sb.toString();
    }

    private static String md5(byte[] bytes) throws NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString();
    }

    private static Map<String, String> table(String... pairs) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
