/*
 * Lets a user put one received bill item into storage. It shows the item passed in the launching
 * intent, lets the user set a quantity capped at the item's remaining count, and lets them pick a
 * zone, rack and box before posting the item back to the server. Choosing a location fetches
 * candidate boxes, either those already holding this item or empty ones, and groups them into
 * zone, rack and box lists held in rackmap and boxmap. A dialog launches picker screens with
 * request code 1, and onActivityResult stores the chosen zone, rack or box and clears the lower
 * levels. Commit needs all three picks and a positive quantity, and a successful post closes the
 * screen.
 */
package com.solvano.tenatapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.hutool.core.util.StrUtil;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.solvano.tenatapp.R;
import com.solvano.tenatapp.model.CloudBox;
import com.solvano.tenatapp.model.CloudRack;
import com.solvano.tenatapp.model.CloudZone;
import com.solvano.tenatapp.model.InPutWarehouseBillItemIO;
import com.solvano.tenatapp.tool.JsonTool;
import com.solvano.tenatapp.tool.glide.GlideApp;
import com.solvano.tenatapp.tool.http.HttpTask;
import com.solvano.tenatapp.tool.http.HttpTool;
import com.solvano.tenatapp.tool.response.InnerResponse;
import com.solvano.tenatapp.view.ImageTitleView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Quantity and location selection live in instance fields that onClick, the picker results and the
 * network callbacks all read and write, so they must be kept consistent with one another.
 */
public class RukuCommitActivity extends BaseActivity {
    private InPutWarehouseBillItemIO inPutWarehouseBillItem;
    private ImageTitleView titleCommitruku;
    private ImageView rukuGoodsinfoImg;
    private TextView rukuOrdernum;
    private TextView rukuGoodsinfoName;
    private TextView rukuGoodsinfoGuige;
    private TextView rukuStatus;
    private ImageView reduceRukuNum;
    private EditText goodsRukuNum;
    private ImageView increaseRukuNum;
    private TextView rukuGoodsdw;
    private RadioGroup radioGroup;
    private RadioButton boxExist;
    private RadioButton boxNull;
    private LinearLayout llRukulocation;
    private TextView rukuLocation;
    private Button goodsrukuCommit;
    private TextView waitRukunum;
    private TextView rukuTotal;
    private TextView rukuRemain;
    /**
     * showUIInfo starts this at the remaining count, and the watcher and the plus and minus
     * buttons keep it at or below that count. Typed text such as "-5" parses to a negative value
     * that is kept as it is, and the commit check rejects anything below 1.
     */
    int rukunum = 0;
    /**
     * True selects the endpoint for boxes already holding this item. False selects empty boxes and
     * also adds the "empty" item type to the query.
     */
    boolean isboxexit = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_ruku_commit);
        initView();
        titleCommitruku.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The intent must carry the item under "rukugoods", because showUIInfo and the watcher
        // dereference it without a null check.
        inPutWarehouseBillItem = (InPutWarehouseBillItemIO) getIntent().getSerializableExtra("rukugoods");

        // This runs before the watcher is attached, so showUIInfo's own setText on the quantity
        // field does not trigger the clamp logic.
        showUIInfo(inPutWarehouseBillItem);

        goodsRukuNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {



            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, such as after deleting every digit, sets the quantity to 0 rather
                // than keeping the old value, and the commit check then rejects it.
                if (StrUtil.isNotEmpty(s.toString())) {
                    try {
                        // Text that is not an int, such as "99999999999" or a lone "-", becomes
                        // Integer.MAX_VALUE, so the check below clamps it to the remaining count.
                        rukunum = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        rukunum = Integer.MAX_VALUE;
                    }
                    if (rukunum > inPutWarehouseBillItem.getRemainCount()) {
                        Toast.makeText(RukuCommitActivity.this, "不能超出待入库数量", Toast.LENGTH_SHORT).show();
                        rukunum = inPutWarehouseBillItem.getRemainCount();
                        // The watcher detaches itself while rewriting the text, because otherwise
                        // setText would call afterTextChanged again from inside itself. For
                        // example, with 8 remaining and 12 typed, the field is reset to "8" and
                        // rukunum to 8.
                        goodsRukuNum.removeTextChangedListener(this);
                        goodsRukuNum.setText("" + inPutWarehouseBillItem.getRemainCount());
                        goodsRukuNum.addTextChangedListener(this);
                    }

                } else {
                    rukunum = 0;
                }
            }
        });


    }

    private void showUIInfo(InPutWarehouseBillItemIO inPutWarehouseBillItem) {
        // The quantity defaults to everything still waiting to be stored.
        rukunum = inPutWarehouseBillItem.getRemainCount();
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.mipmap.default_pic);
        requestOptions.transform(new RoundedCorners(20));
        // A timestamp signature gives each load a new cache key, and together with skipMemoryCache
        // this keeps the image from being served from an earlier cached copy.
        requestOptions.signature(new ObjectKey(System.currentTimeMillis()));
        GlideApp.with(this).load(inPutWarehouseBillItem.getShowImg()).apply(requestOptions).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(rukuGoodsinfoImg);

        // The name is split at the first "[", so "Bolt[M6 x 20]" shows "Bolt" as the name and "[M6
        // x 20]" as the spec. Without a bracket, the spec view keeps its layout text.
        if (inPutWarehouseBillItem.getItemName().indexOf("[") != -1) {
            rukuGoodsinfoGuige.setText(inPutWarehouseBillItem.getItemName().substring(inPutWarehouseBillItem.getItemName().indexOf("["), inPutWarehouseBillItem.getItemName().length()));
            rukuGoodsinfoName.setText(inPutWarehouseBillItem.getItemName().substring(0, inPutWarehouseBillItem.getItemName().indexOf("[")));
        } else {
            rukuGoodsinfoName.setText(inPutWarehouseBillItem.getItemName());
        }
        waitRukunum.setText("（待入库数量为" + inPutWarehouseBillItem.getRemainCount() + "）");
        rukuRemain.setText(inPutWarehouseBillItem.getRemainCount() + "");
        rukuTotal.setText(inPutWarehouseBillItem.getCount() + "");
        goodsRukuNum.setText(inPutWarehouseBillItem.getRemainCount() + "");
        rukuOrdernum.setText(inPutWarehouseBillItem.getItemInputNo());
        rukuGoodsdw.setText(inPutWarehouseBillItem.getUnit());
        // Fully stored items hide the commit button, while unstored and partly stored items show
        // it. Any other status leaves both the label and the button as the layout set them.
        // Because equals is called on the status, it must not be null.
        if (inPutWarehouseBillItem.getInputStatus().equals("all_store")) {
            rukuStatus.setText("已入库");
            goodsrukuCommit.setVisibility(View.GONE);
        } else if (inPutWarehouseBillItem.getInputStatus().equals("not_store")) {
            rukuStatus.setText("未入库");
            goodsrukuCommit.setVisibility(View.VISIBLE);
        } else if (inPutWarehouseBillItem.getInputStatus().equals("part_store")) {
            rukuStatus.setText("部分入库");
            goodsrukuCommit.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.reduce_rukuNum:
                // The quantity steps down while it is above 1. At 1 or below, the field is set to
                // "0", and the watcher then sets rukunum to 0, which blocks commit until the user
                // raises it again.
                if (rukunum > 1) {
                    rukunum--;
                    goodsRukuNum.setText(rukunum + "");
                } else {
                    goodsRukuNum.setText("0");
                    Toast.makeText(this, "最小入库数量为1", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.increase_rukuNum:
                // The quantity steps up only while it is below the remaining count. For example,
                // with 5 remaining and rukunum at 5, a tap shows the toast instead of reaching 6.
                if (rukunum < inPutWarehouseBillItem.getRemainCount()) {
                    rukunum++;
                    goodsRukuNum.setText(rukunum + "");
                } else {
                    Toast.makeText(RukuCommitActivity.this, "已到达最大待入库数量", Toast.LENGTH_SHORT).show();

                }
                break;
            // Only the flag changes here. Lists fetched earlier stay in place until the location
            // row is tapped again.
            case R.id.box_exist:
                boxExist.setChecked(true);
                isboxexit = true;
                break;
            case R.id.box_null:
                boxNull.setChecked(true);
                isboxexit = false;
                break;
            case R.id.ll_rukulocation:
                // Each tap fetches again, so a switch between existing and empty boxes takes
                // effect on the next tap.
                if (isboxexit) {
                    getLocation("/api/cloudBox/getCloudBoxListByItemNoAndWarehouseInfo", inPutWarehouseBillItem);
                } else {
                    getLocation("/api/cloudBox/getEmptyCloudBoxListByWarehouseInfo", inPutWarehouseBillItem);
                }

                break;
            case R.id.goodsruku_commit:
                // All three location levels and a positive quantity are required. Because
                // onActivityResult clears the lower levels when a higher one changes, a box picked
                // under an old zone cannot reach the commit.
                if (cloudZone != null && cloudRack != null && cloudBox != null && rukunum > 0) {
                    inputCommit(inPutWarehouseBillItem);
                } else {
                    Toast.makeText(this, "请先完善入库位置和入库数量", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void getLocation(String url, InPutWarehouseBillItemIO inPutWarehouseBillItem) {
        // Item and warehouse numbers say where to look. itemType is set to "empty" only in
        // empty-box mode and is otherwise left at its default.
        CloudBox cloudBox = new CloudBox();
        cloudBox.setItemNo(inPutWarehouseBillItem.getItemNo());
        cloudBox.setWarehouseNo(inPutWarehouseBillItem.getWarehouseNo());
        if (!isboxexit) {
            cloudBox.setItemType("empty");
        }
        Log.i("-------jjj", cloudBox.getItemType() + cloudBox.getItemNo() + cloudBox.getWarehouseNo());
        HttpTask<?> httpTask = new HttpTask<>();
        httpTask.setActivity(RukuCommitActivity.this);
        httpTask.postJsonTaskRequesthead(url, cloudBox);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText((RukuCommitActivity.this), innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Log.i("-------jjj", innerResponse.getStatus() + innerResponse.getList().toString());
                List<CloudBox> boxes = new ArrayList<>();
                for (Object object : innerResponse.getList()) {
                    // Each list entry is converted into a CloudBox by the shared object mapper, so
                    // the response fields must match CloudBox's property names.
                    CloudBox cloudBox1 = JsonTool.OBJECT_MAPPER.convertValue(object, CloudBox.class);
                    boxes.add(cloudBox1);
                }
                // Every successful fetch throws away the earlier grouping and any chosen zone,
                // rack or box, and it blanks the location label, so a commit needs a fresh
                // selection.
                cloudZonelist = new ArrayList<>();
                rackmap.clear();
                boxmap.clear();
                RukuCommitActivity.this.cloudZone = null;
                RukuCommitActivity.this.cloudRack = null;
                RukuCommitActivity.this.cloudBox = null;
                rukuLocation.setText("");
                if (boxes.size() > 0) {
                    List<CloudZone> theZonelist = new ArrayList<>();
                    for (CloudBox cloudBox1 : boxes) {
                        CloudZone cloudZone = new CloudZone();
                        cloudZone.setZoneName(cloudBox1.getZoneName());
                        cloudZone.setZoneNo(cloudBox1.getZoneNo());
                        theZonelist.add(cloudZone);
                    }
                    cloudZonelist = new ArrayList<>();
                    // Zones are deduplicated through a HashSet, which relies on CloudZone's equals
                    // and hashCode. The resulting list follows the set's iteration order, not the
                    // order of the response.
                    Set set = new HashSet();
                    set.addAll(theZonelist);//set中去除重复
                    Iterator iterator = set.iterator();
                    while (iterator.hasNext()) {
                        CloudZone zone = (CloudZone) iterator.next();
                        cloudZonelist.add(zone);
                    }

                    Log.i("-------KKK", innerResponse.getStatus() + innerResponse.getList()+cloudZonelist.toString());


                    // Boxes are grouped by zone and then by rack. For example, boxes (Z1,R1,B1),
                    // (Z1,R1,B2) and (Z2,R3,B5) give rackmap Z1->[R1] and Z2->[R3], and boxmap
                    // R1->[B1,B2] and R3->[B5].
                    for (CloudZone cloudZone : cloudZonelist) {
                        List<CloudRack> cloudRacks = new ArrayList<>();
                        Set<String> rackNos = new HashSet<>();
                        for (CloudBox cloudBox1 : boxes) {
                            CloudRack cloudRack = new CloudRack();
                            // A rack is added once per zone, however many boxes it holds.
                            if (cloudZone.getZoneNo().equals(cloudBox1.getZoneNo()) && rackNos.add(cloudBox1.getRackNo())) {
                                cloudRack.setRackNo(cloudBox1.getRackNo());
                                cloudRack.setRackName(cloudBox1.getRackName());
                                cloudRacks.add(cloudRack);
                            }
                        }
                        for (CloudRack cloudRack : cloudRacks) {
                            List<CloudBox> cloudBoxes = new ArrayList<>();
                            for (CloudBox cloudBox1 : boxes) {
                                // Boxes are matched on rack number alone across all zones, and
                                // boxmap is keyed by rack number only.
                                if (cloudRack.getRackNo().equals(cloudBox1.getRackNo())) {
                                    cloudBoxes.add(cloudBox1);
                                }
                            }
                            boxmap.put(cloudRack.getRackNo(), cloudBoxes);

                        }
                        rackmap.put(cloudZone.getZoneNo(), cloudRacks);
                    }
                }


                // The dialog opens after any successful response, even one with no boxes. In that
                // case cloudZonelist, rackmap and boxmap are empty.
                showrklocDialog();
            }

        });
        // The request is handed to HttpTool, and the runnable set above reads the response from
        // this same task.
        HttpTool.asynRequest(httpTask);
    }


    /**
     * The chosen location is written into the same item object received from the intent, and its
     * count is overwritten with the quantity to store before that object is posted.
     */
    private void inputCommit(InPutWarehouseBillItemIO inPutWarehouseBillItem) {
        if (cloudZone != null){
            inPutWarehouseBillItem.setZoneNo(cloudZone.getZoneNo());
            inPutWarehouseBillItem.setZoneName(cloudZone.getZoneName());
        }
        if (cloudRack != null) {
            inPutWarehouseBillItem.setRackNo(cloudRack.getRackNo());
            inPutWarehouseBillItem.setRackName(cloudRack.getRackName());
        }
        if (cloudBox != null) {
            inPutWarehouseBillItem.setBoxNo(cloudBox.getBoxNo());
            inPutWarehouseBillItem.setBoxName(cloudBox.getBoxName());
        }
        inPutWarehouseBillItem.setCount(rukunum);
        HttpTask<?> httpTask = new HttpTask<>();
        httpTask.setActivity(RukuCommitActivity.this);
        httpTask.postJsonTaskRequesthead("/api/inPutWarehouseBillItem/inputInputWarehouseBillItem", inPutWarehouseBillItem);
        httpTask.setInner(true);
        httpTask.setRunnable(() -> {
            InnerResponse innerResponse = httpTask.getInnerResponse();
            if (innerResponse.failed()) {
                Toast.makeText(RukuCommitActivity.this, innerResponse.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(RukuCommitActivity.this, "入库成功", Toast.LENGTH_SHORT).show();
                // Success closes the screen. On failure the screen stays open and the item keeps
                // the values written above, so a retry sends them again.
                finish();
            }

        });
        HttpTool.asynRequest(httpTask);
    }

    private RelativeLayout rlKuqu;
    private TextView rukuKuqu;
    private RelativeLayout rlHuojia;
    private TextView rukuHuojia;
    private RelativeLayout rlKuwei;
    private TextView rukuKuwei;
    private Button cancleAddloc;
    private Button tureAddloc;
    /**
     * The dialog and its views are reassigned on every showrklocDialog call, and onActivityResult
     * updates the labels of the latest dialog.
     */
    AlertDialog dialog;
    /**
     * The current selection is set only by onActivityResult. It is reset to null by getLocation
     * and by a pick at a higher level.
     */
    private CloudZone cloudZone;
    private CloudRack cloudRack;
    private CloudBox cloudBox;
    /**
     * These map a rack number to its boxes and a zone number to its racks, and each successful
     * getLocation rebuilds them.
     */
    Map<String, List<CloudBox>> boxmap = new HashMap<>();
    Map<String, List<CloudRack>> rackmap = new HashMap<>();
    /**
     * This stays null until the first successful fetch and then holds the distinct zones for the
     * zone picker.
     */
    private List<CloudZone> cloudZonelist;

    private void showrklocDialog() {
        // A new view and dialog are built on each call, so the labels start empty, matching the
        // selection fields that getLocation has just cleared.
        View dialogview = LayoutInflater.from(this).inflate(R.layout.layout_chooselocation_dialog, null, false);
        cancleAddloc = (Button) dialogview.findViewById(R.id.cancle_addloc);
        tureAddloc = (Button) dialogview.findViewById(R.id.ture_addloc);
        rukuKuqu = (TextView) dialogview.findViewById(R.id.ruku_kuqu);
        rlKuqu = (RelativeLayout) dialogview.findViewById(R.id.rl_kuqu);
        rukuHuojia = (TextView) dialogview.findViewById(R.id.ruku_huojia);
        rlHuojia = (RelativeLayout) dialogview.findViewById(R.id.rl_huojia);
        rukuKuwei = (TextView) dialogview.findViewById(R.id.ruku_kuwei);
        rlKuwei = (RelativeLayout) dialogview.findViewById(R.id.rl_kuwei);
        dialog = new AlertDialog.Builder(this).setView(dialogview).create();
        dialog.show();
        rlKuqu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RukuCommitActivity.this, CloudZnoeListActivity.class);
                // All three pickers use request code 1, and onActivityResult tells them apart by
                // result code 11, 22 or 33.
                intent.putExtra("zonelist", (Serializable) cloudZonelist);
                RukuCommitActivity.this.startActivityForResult(intent, 1);
            }
        });

        rlHuojia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rack picker needs a zone first and receives only that zone's racks from
                // rackmap.
                if (cloudZone != null) {
                    Intent intent = new Intent(RukuCommitActivity.this, CloudRackListActivity.class);
                    intent.putExtra("racklist", (Serializable) rackmap.get(cloudZone.getZoneNo()));
                    RukuCommitActivity.this.startActivityForResult(intent, 1);
                }else {
                    Toast.makeText(RukuCommitActivity.this, "请先选择库区", Toast.LENGTH_SHORT).show();
                }
            }
        });
        rlKuwei.setOnClickListener(v -> {
            // The box picker needs a rack first and receives only the boxes stored under that rack
            // number in boxmap.
            if (cloudRack != null) {
                Intent intent = new Intent(this, CloudBoxListActivity.class);
                intent.putExtra("boxlist", (Serializable) boxmap.get(cloudRack.getRackNo()));
                this.startActivityForResult(intent, 1);
            } else {
                Toast.makeText(this, "请先选择库区和货架", Toast.LENGTH_SHORT).show();
            }
        });

        cancleAddloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog without clearing any zone, rack or box already picked,
                // and the location label stays blank.
                dialog.dismiss();
            }
        });
        tureAddloc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three labels are joined, for example "A--R2--B07". Empty labels still add
                // their separators, giving something like "A----".
                rukuLocation.setText(rukuKuqu.getText().toString() + "--" + rukuHuojia.getText().toString() + "--" + rukuKuwei.getText().toString());
                dialog.dismiss();
            }
        });
    }

    /**
     * Views are bound from layout_ruku_commit, so this must run after setContentView. The listed
     * clicks all go to onClick.
     */
    private void initView() {
        titleCommitruku = (ImageTitleView) findViewById(R.id.title_commitruku);
        rukuGoodsinfoImg = (ImageView) findViewById(R.id.ruku_goodsinfo_img);
        rukuOrdernum = (TextView) findViewById(R.id.ruku_ordernum);
        rukuGoodsinfoName = (TextView) findViewById(R.id.ruku_goodsinfo_name);
        rukuGoodsinfoGuige = (TextView) findViewById(R.id.ruku_goodsinfo_guige);
        rukuStatus = (TextView) findViewById(R.id.ruku_status);
        waitRukunum = (TextView) findViewById(R.id.wait_rukunum);
        reduceRukuNum = (ImageView) findViewById(R.id.reduce_rukuNum);
        goodsRukuNum = (EditText) findViewById(R.id.goods_rukuNum);
        increaseRukuNum = (ImageView) findViewById(R.id.increase_rukuNum);
        rukuGoodsdw = (TextView) findViewById(R.id.ruku_goodsdw);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        boxExist = (RadioButton) findViewById(R.id.box_exist);
        boxNull = (RadioButton) findViewById(R.id.box_null);
        llRukulocation = (LinearLayout) findViewById(R.id.ll_rukulocation);
        rukuLocation = (TextView) findViewById(R.id.ruku_location);
        goodsrukuCommit = (Button) findViewById(R.id.goodsruku_commit);
        rukuTotal = (TextView) findViewById(R.id.ruku_total);
        rukuRemain = (TextView) findViewById(R.id.ruku_remain);
        goodsrukuCommit.setOnClickListener(this);
        llRukulocation.setOnClickListener(this);
        reduceRukuNum.setOnClickListener(this);
        increaseRukuNum.setOnClickListener(this);
        boxNull.setOnClickListener(this);
        boxExist.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picking a new zone or rack clears a rack or box chosen earlier.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    // A picker that closes without one of these result codes, for example through
                    // the back button, changes nothing here and its data is not read.
                    case 33:
                        cloudBox = (CloudBox) data.getSerializableExtra("box");
                        rukuKuwei.setText(cloudBox.getBoxName());
                        break;
                    case 22:
                        cloudRack = (CloudRack) data.getSerializableExtra("rack");
                        rukuHuojia.setText(cloudRack.getRackName());
                        cloudBox = null;
                        rukuKuwei.setText("");
                        break;
                    case 11:
                        cloudZone = (CloudZone) data.getSerializableExtra("zone");
                        rukuKuqu.setText(cloudZone.getZoneName());
                        cloudRack = null;
                        cloudBox = null;
                        rukuHuojia.setText("");
                        rukuKuwei.setText("");
                        break;
                }
                break;
        }
    }
}
