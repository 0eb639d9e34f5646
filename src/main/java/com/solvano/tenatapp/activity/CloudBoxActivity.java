/*
 * Shows one storage box passed in the intent under "cloudBox", then reloads it by box number to
 * fill in the item name and stock. The title's right icon opens a dialog that splits the box name
 * into up to three levels and posts a rename. The delete button removes the box only when it holds
 * no stock. Each server reply replaces the cloudBox field, so later renames and delete checks use
 * the most recently loaded copy.
 */
package com.solvano.tenatapp.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.hutool.core.util.StrUtil;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.CloudBox;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.util.HashMap;
import java.util.Map;

public class CloudBoxActivity extends BaseActivity {


    private ImageTitleView titleCloudBox;
    private TextView cloudBoxName;
    private TextView cloudBoxGoodsName;
    private TextView cloudBoxGoodsStock;
    private Button deleteCloud;
    private CloudBox cloudBox;
    private AlertDialog dialog;
    private TextView boxZoneNum;
    private TextView boxRackNum;
    private TextView titleBox;
    private EditText addCloudBoxFirst;
    private EditText addCloudBoxSecond;
    private View viewLine;
    private EditText addCloudBoxThird;
    private ImageView addBox;
    private Button cancelAddBox;
    private Button trueAddBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_huoweiinfo);
        initView();
        titleCloudBox.setRightImageResource(R.mipmap.edit_icro);
        titleCloudBox.setRightimgVisibility(View.VISIBLE);

        // Read before any listener is set, so the title text and the first load already have a box
        // number.
        cloudBox = (CloudBox) this.getIntent().getSerializableExtra("cloudBox");
        cloudBoxName.setText(cloudBox.getBoxName());

        titleCloudBox.setLeftOnClickListener(v -> {
            finish();
        });
        titleCloudBox.setRightOnClickListener(v -> {
            showUpdateCloudBox();
        });
        getBoxInfo(cloudBox.getBoxNo());
        deleteCloud.setOnClickListener(v -> {
            // Deletion is refused while the count is above zero; until getBoxInfo replies, the
            // count checked is the one from the intent.
            if (cloudBox != null && cloudBox.getCount() > 0) {
                Toast.makeText(this, "该货位存在有商品，不能删除", Toast.LENGTH_SHORT).show();
                return;
            }
            delete(cloudBox.getBoxNo());
        });
    }

    /**
     * A new dialog view is inflated on each open, so the field references always point at the
     * dialog currently shown.
     */
    private void showUpdateCloudBox() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_box, null);
        boxZoneNum = (TextView) view.findViewById(R.id.box_zonenum);
        boxRackNum = (TextView) view.findViewById(R.id.box_racknum);
        titleBox = (TextView) view.findViewById(R.id.title_box);
        addCloudBoxFirst = (EditText) view.findViewById(R.id.add_cloudbox_first);
        addCloudBoxSecond = (EditText) view.findViewById(R.id.add_cloudbox_second);
        viewLine = view.findViewById(R.id.view_line);
        addCloudBoxThird = (EditText) view.findViewById(R.id.add_cloudbox_third);
        addBox = (ImageView) view.findViewById(R.id.add_box);
        cancelAddBox = (Button) view.findViewById(R.id.cancle_addbox);
        trueAddBox = (Button) view.findViewById(R.id.ture_addbox);
        addCloudBoxSecond.setVisibility(View.VISIBLE);
        addCloudBoxThird.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);

        dialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        dialog.show();
        titleBox.setText("修改盒子");
        boxRackNum.setText(cloudBox.getRackName());
        boxZoneNum.setText(cloudBox.getZoneName());
        // The name is expected in the form zone-rack-levels, so skipping the zone and rack lengths
        // plus two dashes leaves the levels. Example: zone A, rack B and name A-B-1-2 give a start
        // of 1 + 1 + 2 = 4, so the levels are 1-2 and split gives [1, 2].
        String substring = cloudBox.getBoxName().substring(cloudBox.getZoneName().length() + cloudBox.getRackName().length() + 2, cloudBox.getBoxName().length());
        String[] split = substring.split("-");
        if (split == null) {
            addCloudBoxFirst.setText(substring);
        }
        // The first part always fills the first field, and two or three parts fill the others in
        // order; any other count shows only the first part.
        if (split.length > 0) {
            addCloudBoxFirst.setText(split[0]);
            if (split.length == 2) {
                addCloudBoxSecond.setText(split[1]);
            }
            if (split.length == 3) {
                addCloudBoxSecond.setText(split[1]);
                addCloudBoxThird.setText(split[2]);
            }
        }
        cancelAddBox.setOnClickListener(v -> dialog.dismiss());
        trueAddBox.setOnClickListener(v -> {
            if (StrUtil.isEmpty(addCloudBoxFirst.getText().toString())) {
                Toast.makeText(this, "第一层盒子必填", Toast.LENGTH_SHORT).show();
                return;
            }
            String box;
            // Extra levels are joined with dashes when both are filled and dropped when both are
            // empty. With zone A and rack B, levels 1, 2 and 3 give A-B-1-2-3.
            if (!StrUtil.isEmpty(addCloudBoxSecond.getText().toString()) && !StrUtil.isEmpty(addCloudBoxThird.getText().toString())) {
                box = "-" + addCloudBoxSecond.getText().toString() + "-" + addCloudBoxThird.getText().toString();
            } else if (StrUtil.isEmpty(addCloudBoxSecond.getText().toString()) && StrUtil.isEmpty(addCloudBoxThird.getText().toString())) {
                box = "";
            } else {
                box = "-" + addCloudBoxSecond.getText().toString() + addCloudBoxThird.getText().toString();
            }
            String boxName = cloudBox.getZoneName() + "-" + cloudBox.getRackName() + "-" + addCloudBoxFirst.getText().toString() + box;
            updateBox(boxName);
            dialog.dismiss();
        });
        addBox.setOnClickListener(v -> {
            Toast.makeText(this, "最多添加三层", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Loads the box by number; on success the reply replaces cloudBox, and the stock shows the
     * count directly followed by the unit text.
     */
    private void getBoxInfo(String boxNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("boxNo", boxNo);
        HttpTask<String> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.getTaskRequestHead("/api/cloudBox/getCloudBoxByCloudBoxNo", params);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            if (response.getObject() != null) {
                cloudBox = JsonTool.OBJECT_MAPPER.convertValue(response.getObject(), CloudBox.class);
                cloudBoxGoodsName.setText(cloudBox.getItemName());
                cloudBoxGoodsStock.setText(cloudBox.getCount() + cloudBox.getUnit());
            }
        });
        HttpTool.asynRequest(httpTask);
    }

    private void updateBox(String boxName) {
        Map<String, String> params = new HashMap<>();
        // Sent as a form together with the rack number, so the box stays on the same rack under
        // its new name.
        params.put("boxNo", cloudBox.getBoxNo());
        params.put("boxName", boxName);
        params.put("rackNo", cloudBox.getRackNo());
        HttpTask<String> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postFormTaskRequestHead("/api/cloudBox/updateCloudBoxNameByBoxNo", params);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
            // On success, the displayed title takes the new name and the box is reloaded from the server.
            cloudBoxName.setText(boxName);
            getBoxInfo(cloudBox.getBoxNo());
        });
        HttpTool.asynRequest(httpTask);
    }

    private void delete(String boxNo) {
        Map<String, String> params = new HashMap<>();
        params.put("boxNo", boxNo);
        HttpTask<String> httpTask = new HttpTask<>();
        httpTask.setActivity(this);
        httpTask.postFormTaskRequestHead("/api/cloudBox/deleteCloudBoxByBoxNo", params);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse response = httpTask.getInnerResponse();
            if (response.failed()) {
                Toast.makeText(this, response.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            // Returns to the previous screen only once the server confirms the delete.
            finish();
        });
        HttpTool.asynRequest(httpTask);
    }

    private void initView() {
        titleCloudBox = (ImageTitleView) findViewById(R.id.title_kuwei);
        cloudBoxName = (TextView) findViewById(R.id.huowei_name);
        cloudBoxGoodsName = (TextView) findViewById(R.id.kuwei_goodsname);
        cloudBoxGoodsStock = (TextView) findViewById(R.id.kuwei_goodsstock);
        deleteCloud = (Button) findViewById(R.id.delete_huowei);
    }
}
