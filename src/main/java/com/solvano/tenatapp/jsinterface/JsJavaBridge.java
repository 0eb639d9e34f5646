/*
 * Gives the H5 page in the WebView a set of native actions. It can open screens by menu name, read
 * or clear the saved token, show toasts, hand back the cached menu string, save a downloaded image
 * to the gallery, report the status bar height and reload the page. Methods marked
 * @JavascriptInterface are called from the WebView's background bridge thread, so showToast,
 * reload and the end of SaveBitmap post their UI work through runOnUiThread. getToken and badToken
 * share the "data_tenant" preferences entry "data_token", and saveImage passes its work through
 * getImageBitmap and then SaveBitmap.
 */
package com.solvano.tenatapp.jsinterface;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.solvano.tenatapp.TenantApplication;
import com.solvano.tenatapp.activity.AccountListActivity;
import com.solvano.tenatapp.activity.BillsPayableActivity;
import com.solvano.tenatapp.activity.BillsReceivableActivity;
import com.solvano.tenatapp.activity.ClientManageActivity;
import com.solvano.tenatapp.activity.CommodityGlActivity;
import com.solvano.tenatapp.activity.CrashListActivity;
import com.solvano.tenatapp.activity.CustomerTraceListActivity;
import com.solvano.tenatapp.activity.DailyExpensesActivity;
import com.solvano.tenatapp.activity.DailyIncomeActivity;
import com.solvano.tenatapp.activity.DispatchBillListActivity;
import com.solvano.tenatapp.activity.DistributionListActivity;
import com.solvano.tenatapp.activity.DistributorDiscountManageActivity;
import com.solvano.tenatapp.activity.DistributorReceivablesActivity;
import com.solvano.tenatapp.activity.InPutWarehouseActivity;
import com.solvano.tenatapp.activity.LoginActivity;
import com.solvano.tenatapp.activity.MattingToolActivity;
import com.solvano.tenatapp.activity.OffReturnOrderListActivity;
import com.solvano.tenatapp.activity.OfflineOrderActivity;
import com.solvano.tenatapp.activity.OnLineSaleActivity;
import com.solvano.tenatapp.activity.OnlineReturnOrderListActivity;
import com.solvano.tenatapp.activity.OutWareHouseActivity;
import com.solvano.tenatapp.activity.PaymentReviewActivity;
import com.solvano.tenatapp.activity.PickBillListActivity;
import com.solvano.tenatapp.activity.PurchaseBackActivity;
import com.solvano.tenatapp.activity.PurchaseOrderListActivity;
import com.solvano.tenatapp.activity.ScanSaleActivity;
import com.solvano.tenatapp.activity.StallCreateActivity;
import com.solvano.tenatapp.activity.StockSearchActivity;
import com.solvano.tenatapp.activity.SupplierGlActivity;
import com.solvano.tenatapp.activity.WaitToDoActivity;
import com.solvano.tenatapp.activity.WareHomeglActivity;
import com.solvano.tenatapp.activity.WarehouseAllocationActivity;
import com.solvano.tenatapp.activity.WarehouseFlowActivity;
import com.solvano.tenatapp.utils.SharedPrefrenceUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class JsJavaBridge {
    /**
     * Host activity: the context for intents and preferences, the target of finish(), and the
     * thread that UI work is posted to.
     */
    private Activity activity;
    /**
     * Only reload uses this view, to reload it and register a fresh bridge on it.
     */
    private WebView webView;
    /**
     * Both references are held for the bridge's whole life; reload builds a new bridge from the
     * same pair.
     */
    public JsJavaBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Lets the page close its host screen by finishing the host activity directly.
     */
    @JavascriptInterface
    public void toback(){
        activity.finish();
    }

    /**
     * Reads the token from the same "data_tenant" entry that badToken removes, so after badToken
     * this returns the default passed here.
     */
    @JavascriptInterface
    public String getToken(){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("data_tenant", Activity.MODE_PRIVATE);
        return sharedPreferences.getString("data_token", "");
    }

    /**
     * Order matters: the cached valid flag is cleared first, then the saved token, and only then
     * is the login screen started, so the login screen finds neither. The host activity is not
     * finished and stays below the login screen.
     */
    @JavascriptInterface
    public void badToken(){
        // 登录失效：清掉缓存的有效状态和保存的token，否则登录页会直接跳回主页
        ((TenantApplication) activity.getApplication()).setJwtValid(false);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following getToken already sees the removal.
        activity.getSharedPreferences("data_tenant", Activity.MODE_PRIVATE).edit().remove("data_token").apply();
        Intent intent = new Intent(activity,LoginActivity.class);
        activity.startActivity(intent);
    }
    /**
     * Expects JSON such as {"name":"purchase11app"} and starts the activity mapped to that name.
     * Names with no matching case do nothing, and malformed JSON or a missing "name" key throws
     * JSONException, which is logged in the catch below so no screen opens.
     */
    @JavascriptInterface
    public void to(String data){
        try {
            JSONObject json= new JSONObject(data);
            String name = json.getString("name");
            Log.i("---menu",data);
            switch (name){
                // Traced example: {"name":"purchase11app"} matches here and opens
                // PurchaseOrderListActivity; the break stops the fall-through into the next case.
                case "purchase11app":{
                    Intent intent = new Intent(activity, PurchaseOrderListActivity.class);
                    activity.startActivity(intent);
                    break;
                }
                case "purchase12app":{
                    Intent intent = new Intent(activity, PurchaseBackActivity.class);
                    activity.startActivity(intent);
                    break;
                }
                case "basics11app":{
                    Intent intent = new Intent(activity, CommodityGlActivity.class);
                    activity.startActivity(intent);
                    break;
                }
                case "warehouse41app":{
                    Intent intent = new Intent(activity, WareHomeglActivity.class);
                    activity.startActivity(intent);
                    break;
                }
                case "basics21app":{
                    Intent intent1 = new Intent(activity, SupplierGlActivity.class);
                    activity.startActivity(intent1);
                    break;
                }
                case "product31app":
                    Intent intent2 = new Intent(activity, OfflineOrderActivity.class);
                    activity.startActivity(intent2);
                    break;
                case "warehouse21app":
                    Intent intent3 = new Intent(activity, StockSearchActivity.class);
                    activity.startActivity(intent3);
                    break;
                case "warehouse11app":
                    Intent intent4 = new Intent(activity, InPutWarehouseActivity.class);
                    activity.startActivity(intent4);
                    break;
                case "warehouse12app":
                    Intent intent5 = new Intent(activity, OutWareHouseActivity.class);
                    activity.startActivity(intent5);
                    break;
                case "finance11app":
                    Intent intent6 = new Intent(activity, BillsPayableActivity.class);
                    activity.startActivity(intent6);
                    break;
                // finance12app and finance14app open the same PaymentReviewActivity and differ
                // only in the "payType" extra, 0 here and 1 for finance14app.
                case "finance12app":
                    Intent intent7 = new Intent(activity, PaymentReviewActivity.class);
                    intent7.putExtra("payType", 0);
                    activity.startActivity(intent7);
                    break;
                case "finance13app":
                    Intent intent8 = new Intent(activity, BillsReceivableActivity.class);
                    activity.startActivity(intent8);
                    break;
                case "finance14app":
                    Intent intent9 = new Intent(activity, PaymentReviewActivity.class);
                    intent9.putExtra("payType",1);
                    activity.startActivity(intent9);
                    break;
                case "finance21app":
                    Intent intent10 = new Intent(activity, DailyExpensesActivity.class);
                    activity.startActivity(intent10);
                    break;
                case "finance22app":
                    Intent intent11 = new Intent(activity, DailyIncomeActivity.class);
                    activity.startActivity(intent11);
                    break;
                case "client11app":
                    Intent intent12 = new Intent(activity, ClientManageActivity.class);
                    activity.startActivity(intent12);
                    break;
                case "todolist":
                    Intent intent13 = new Intent(activity, WaitToDoActivity.class);
                    activity.startActivity(intent13);
                    break;
                case "flow":
                    Intent intent14 = new Intent(activity, CrashListActivity.class);
                    activity.startActivity(intent14);
                    break;
                case "product13app":
                    Intent intent15 = new Intent(activity, OffReturnOrderListActivity.class);
                    activity.startActivity(intent15);
                    break;
                case "bankaccount":
                    Intent intent16 = new Intent(activity, AccountListActivity.class);
                    activity.startActivity(intent16);
                    break;
                // product12app and stallOrdersApp both open OnLineSaleActivity; only
                // stallOrdersApp adds the "fromStall" extra.
                case "product12app":
                    Intent intent17 = new Intent(activity, OnLineSaleActivity.class);
                    activity.startActivity(intent17);
                    break;
                // ScanSaleActivity is started with the "scan" extra set to 1.
                case "scan":
                    Intent intent18 = new Intent(activity, ScanSaleActivity.class);
                    intent18.putExtra("scan",1);
                    activity.startActivity(intent18);
                    break;
                case "onlinereturns":
                    Intent intent19 = new Intent(activity, OnlineReturnOrderListActivity.class);
                    activity.startActivity(intent19);
                    break;
                case "customerFollow":
                    Intent intent20 = new Intent(activity, CustomerTraceListActivity.class);
                    activity.startActivity(intent20);
                    break;
                case "warehouseOutDistribution":
                    Intent intent21 = new Intent(activity, WarehouseAllocationActivity.class);
                    activity.startActivity(intent21);
                    break;
                case "dispatchBill":
                    Intent intent22 = new Intent(activity, DispatchBillListActivity.class);
                    activity.startActivity(intent22);
                    break;
                case "stallCreate":
                    Intent intent23 = new Intent(activity, StallCreateActivity.class);
                    activity.startActivity(intent23);
                    break;
                case "warehouseFlow":
                    Intent intent24 = new Intent(activity, WarehouseFlowActivity.class);
                    activity.startActivity(intent24);
                    break;
                case "packingBill":
                    Intent intent25 = new Intent(activity, PickBillListActivity.class);
                    activity.startActivity(intent25);
                    break;
                // Same screen as product12app, with "fromStall" set to 1 so the target can tell
                // the two entry points apart.
                case "stallOrdersApp":{
                    Intent intent26 = new Intent(activity, OnLineSaleActivity.class);
                    intent26.putExtra("fromStall", 1);
                    activity.startActivity(intent26);
                    break;
                }
                case "distributorCenter":{
                    Intent intent = new Intent(activity, DistributionListActivity.class);
                    activity.startActivity(intent);
                    break;
                }
                case "distributionReceivable":{
                    Intent intent1 = new Intent(activity, DistributorReceivablesActivity.class);
                    activity.startActivity(intent1);
                    break;
                }
                case "distributorManage":{
                    Intent intent1 = new Intent(activity, DistributorDiscountManageActivity.class);
                    activity.startActivity(intent1);
                    break;
                }
                case "fast_drawing":{
                    Intent intent = new Intent(activity, MattingToolActivity.class);
                    activity.startActivity(intent);
                    break;
                }
            }
        } catch (JSONException e) {
            // A JSON error only prints the stack trace; the page gets no signal that navigation
            // failed.
            e.printStackTrace();
        }

    }
    /**
     * Called on the bridge thread; the toast is posted to the main thread, so this returns before
     * the toast shows.
     */
    @JavascriptInterface
    public void showToast(String text){
        // 页面在JavaBridge线程调用，Toast要回到主线程
        activity.runOnUiThread(() -> Toast.makeText(activity,text,Toast.LENGTH_SHORT).show());
    }
    /**
     * Returns the menu string saved under "menus" unchanged; the logging only exists for
     * inspection.
     */
    @JavascriptInterface
    public  String getMenus(){
        String res = SharedPrefrenceUtils.getString(activity,"menus");
        // Long strings are logged in slices of 4000 characters, because logcat cuts off long
        // single messages. For a 9500-character string the loop logs tag menu0 with 0–4000,
        // menu4000 with 4000–8000 and menu8000 with 8000–9500, the last slice taking the else
        // branch.
        if(res.length()>4000) {
            for (int i = 0; i < res.length(); i = i + 4000) {
                if (i + 4000 < res.length()) {
                    Log.i("menu" + i, res.substring(i, i + 4000));
                } else {
                    Log.i("menu" + i, res.substring(i, res.length()));
                }
            }
        }else{
            Log.i("menu",res);
        }
        return res;
    }
    /**
     * Expects JSON like {"url":"..."}, downloads the image on the calling thread, then hands it to
     * SaveBitmap. A failed download returns null and the method ends silently; bad JSON is only
     * logged.
     */
    @JavascriptInterface
    public void saveImage(String data){
        try {
           JSONObject json = new JSONObject(data);
           String url = json.getString("url");
           Bitmap bitmap = getImageBitmap(url);
           if (bitmap == null) {
               return;
           }
           // This path serves as both the directory SaveBitmap creates and the title given to the
           // gallery entry.
           String path = Environment.getExternalStorageDirectory().getPath()+"/TenantApp";
           SaveBitmap(bitmap,path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Blocking download: a failed connection, an I/O error or undecodable data all lead to null,
     * because any exception is caught and decodeStream returns null for data it cannot decode. The
     * finally block releases the stream and connection on every path.
     */
    public Bitmap getImageBitmap(String imageurl){
        Bitmap bitmap=null;
        HttpURLConnection connection=null;
        InputStream is=null;
        try {
            URL url=new URL(imageurl);
            //获得网络资源返回的输入流
            connection=(HttpURLConnection)url.openConnection();
            // Bounds only the connection setup at 6000 ms; no read timeout is set, so a slow body
            // read can still block the caller.
            connection.setConnectTimeout(6000);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            is=connection.getInputStream();
            //利用返回的输入流初始化一个Bitmap对象
            bitmap= BitmapFactory.decodeStream(is);
            is.close();//关闭输入流


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after the early close in the try block; any exception from closing again
            // is ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return bitmap;
    }
    /**
     * Creates the directory if needed, then inserts the bitmap into the system image store. Only a
     * successful insert is followed by the media scan broadcast and the success toast.
     */
    public void SaveBitmap(Bitmap bitmap, String dirPath){
        File appDir = new File(dirPath);
        if (!appDir.exists()) {
            // mkdir creates only the last path segment, and its result is not checked; the
            // MediaStore insert below does not depend on it.
            appDir.mkdir();
        }
        // insertImage takes (resolver, bitmap, title, description) and returns the new entry's URI
        // string, or null on failure. A null result returns here, so the user sees no toast.
        if (MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, dirPath, "刷单二维码") == null) {
            return;
        }
        //通知媒体库扫描该目录
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(appDir);
        intent.setData(uri);
        activity.sendBroadcast(intent);
        // This can run on the bridge thread, so the toast is posted to the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "图片已成功保存至相册", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 返回状态栏高度（dp）
     */
    @JavascriptInterface
    public int getSafeAreaInsetTop(){
        //获取status_bar_height资源的ID
        int resourceId = activity.getApplicationContext().getResources().getIdentifier("status_bar_height","dimen","android");
        int result = activity.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
        int px = result;
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value instead of truncating down.
        return (int) (px / scale+0.5f);
    }

    /**
     * 重置webView
     */
    @JavascriptInterface
    public void reload(){
        // WebView只能在主线程调用，页面在JavaBridge线程调用本方法
        activity.runOnUiThread(() -> {
        // The page and this bridge only work with JavaScript on; DOM storage lets the page keep
        // localStorage data.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        //加载url
        String url = "https://h5.tenant.example:9550/";
        // This replaces the current page, so page state not kept in storage is lost.
        webView.loadUrl(url);
//使用h5调用java代码需要添加JavaScriptInterface，参数必须是一个自定义类，否则webview的h5代码获取不到定义类函数
        webView.addJavascriptInterface(new JsJavaBridge(activity,webView), "$App");
        });
    }

}
