/*
 * Builds a fixed menu of six titled groups, each holding icon-and-label entries, and shows it as a
 * vertical list. onCreateView inflates the layout and finds the RecyclerView, and
 * onActivityCreated, which runs after it, builds the data with ininData and attaches a vertical
 * LinearLayoutManager and an ApplyTypeAdapter. All entries come from hard-coded arrays and mipmap
 * resources in the code; nothing is loaded at run time.
 */
package com.solvano.tenatapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.ApplyTypeAdapter;
import com.solvano.tenatapp.model.ApplyType;
import com.solvano.tenatapp.model.Icromodle;

import java.util.ArrayList;
import java.util.List;

public class ApplyFragement extends Fragment {

    /**
     * Assigned in onCreateView and first used in onActivityCreated, so it stays null until the
     * view has been inflated.
     */
    RecyclerView applyList;
    ApplyTypeAdapter applyTypeAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_apply,container,false);
        applyList = view.findViewById(R.id.apply_list);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<ApplyType>list = ininData();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        applyList.setLayoutManager(manager);
        applyTypeAdapter = new ApplyTypeAdapter(getContext(),list);
        applyList.setAdapter(applyTypeAdapter);
    }

    private List<ApplyType> ininData() {
        List<ApplyType>list = new ArrayList<>();
        // Group titles; title i is paired with big_list.get(i) in the final loop, so this order
        // must match the order in which the group lists are added to big_list.
        String[]apple_name = {"销售管理","仓库管理","采购管理","客户管理","资金管理","基础设置"};
        String[]saller = {"销售单","销售退货单","线下订单"};
        // Each icon array is paired by index with the label array just above it; here both hold
        // three entries, and the two lengths must stay equal.
        int []saller_icon = {R.mipmap.sellform,R.mipmap.skusearch,R.mipmap.churuku};
        String[]cangku = {"库存查询","盘点单","入库管理","出库管理","调拨单"};
        int []cangku_icon = {R.mipmap.sellform,R.mipmap.skusearch,R.mipmap.zu,R.mipmap.rukuguanli,R.mipmap.kehuguanli};
        String[]caigou = {"采购单","采购退货单"};
        int []caigou_icon = {R.mipmap.sellform,R.mipmap.skusearch};
        String[]kehu = {"客户管理","客户跟进"};
        int []kehu_icon = {R.mipmap.sellform,R.mipmap.skusearch};
        String[]zijin = {"付款单","收款单","应付账款","应收账款","日常收入","日常支出"};
        int []zijin_icon = {R.mipmap.sellform,R.mipmap.skusearch,R.mipmap.zu,R.mipmap.rukuguanli,R.mipmap.kehuguanli,R.mipmap.mannage};
        String[]base = {"商品管理","仓库管理","计量单位","供应商管理","结算账户"};
        int []base_icon = {R.mipmap.sellform,R.mipmap.skusearch,R.mipmap.zu,R.mipmap.rukuguanli,R.mipmap.kehuguanli};
        List<List<Icromodle>>big_list = new ArrayList<>();
        List<Icromodle>saller_list = new ArrayList<>();
        List<Icromodle>cangku_list = new ArrayList<>();
        List<Icromodle>caigou_list = new ArrayList<>();
        List<Icromodle>kehu_list = new ArrayList<>();
        List<Icromodle>zijin_list = new ArrayList<>();
        List<Icromodle>base_list = new ArrayList<>();

        // Each loop is bounded by the icon array, so an icon array longer than its labels throws
        // ArrayIndexOutOfBoundsException, while a shorter one leaves the trailing labels out.
        for (int i = 0; i<saller_icon.length;i++){
            saller_list.add(new Icromodle(saller_icon[i],saller[i]));
        }
        for (int i = 0; i<cangku_icon.length;i++){
            cangku_list.add(new Icromodle(cangku_icon[i],cangku[i]));
        }
        for (int i = 0; i<caigou_icon.length;i++){
            caigou_list.add(new Icromodle(caigou_icon[i],caigou[i]));
        }
        for (int i = 0; i<kehu_icon.length;i++){
            kehu_list.add(new Icromodle(kehu_icon[i],kehu[i]));
        }
        for (int i = 0; i<zijin_icon.length;i++){
            zijin_list.add(new Icromodle(zijin_icon[i],zijin[i]));
        }
        for (int i = 0; i<base_icon.length;i++){
            base_list.add(new Icromodle(base_icon[i],base[i]));
        }
        // This order decides which title each group gets: saller_list goes with apple_name[0],
        // cangku_list with apple_name[1], and so on through base_list with apple_name[5].
        big_list.add(saller_list);
        big_list.add(cangku_list);
        big_list.add(caigou_list);
        big_list.add(kehu_list);
        big_list.add(zijin_list);
        big_list.add(base_list);

        // Runs once per title and takes big_list.get(i) for each; a seventh title with no seventh
        // list would throw IndexOutOfBoundsException, and a seventh list with no title would never
        // be shown.
        for (int i = 0; i <apple_name.length; i++){
            ApplyType applyType = new ApplyType();
            applyType.setApplytype_name(apple_name[i]);
            applyType.setApplytype_info(big_list.get(i));
            list.add(applyType);
        }

        return list;
    }
}
