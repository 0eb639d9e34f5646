/*
 * Runs one barcode decode and then closes. The "scan" extra chosen in onCreate decides what the
 * callback does with the decoded text. The camera runs only between onResume and onPause. Without
 * the camera permission, onResume asks for it, and a refusal closes the screen.
 */
package com.solvano.tenatapp.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.view.ImageTitleView;

/**
 * Scans a goods barcode with the camera. With extra scan=1 (the "scan" route) the code opens a new
 * sales order as extra "tata_sku"; with scan=2 (from AddSalesOrderActivity, request 13) the code
 * goes back as extra "tata_sku" with result code 11.
 */
public class ScanSaleActivity extends BaseActivity {

    private static final int REQUEST_CAMERA = 12;

    private ImageTitleView titleScanSale;
    private DecoratedBarcodeView barcodeScanner;
    /**
     * 2 returns the code to the caller; any other value opens a new sales order.
     */
    private int scan;

    /** 扫码结果回调，解码器识别出条码后调用一次 **/
    final BarcodeCallback callback = result -> {
        String tataSku = result.getText();
        if (scan == 2) {
            // The caller tells this reply apart by result code 11 and reads the code from the
            // "tata_sku" extra.
            setResult(11, new Intent().putExtra("tata_sku", tataSku));
        } else {
            startActivity(new Intent(this, AddSalesOrderActivity.class).putExtra("tata_sku", tataSku));
        }
        // Both branches close the scanner, so one scan ends the screen.
        finish();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_sale);
        titleScanSale = findViewById(R.id.title_scan_sale);
        barcodeScanner = findViewById(R.id.barcode_scanner);
        titleScanSale.setTitle("扫码开单");
        titleScanSale.setLeftOnClickListener(v -> finish());
        // Defaults to 1 when the extra is missing, which leads to the new-order branch.
        scan = getIntent().getIntExtra("scan", 1);
        // decodeSingle calls the callback once for the first code it reads. Decoding only starts
        // once resume opens the camera.
        barcodeScanner.decodeSingle(callback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // Starts the camera preview and decoder; without the permission, nothing starts.
            barcodeScanner.resume();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the camera whenever the screen leaves the foreground.
        barcodeScanner.pause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Granted: onResume, which follows the dialog, starts the camera.
        if (requestCode == REQUEST_CAMERA && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "未获得相机权限", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
