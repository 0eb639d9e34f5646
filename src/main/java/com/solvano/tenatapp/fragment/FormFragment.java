package com.solvano.tenatapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvano.tenatapp.R;
import com.solvano.tenatapp.adapter.ReporttypeAdapter;
import com.solvano.tenatapp.model.Reporttype;

import java.util.ArrayList;
import java.util.List;

public class FormFragment extends Fragment implements ReporttypeAdapter.OnItemClicklistener {

    RecyclerView reporttype;
    ReporttypeAdapter reporttypeAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_form,container,false);
        reporttype = view.findViewById(R.id.reporttype);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        List<Reporttype>list = initdata();
        // Three columns, so the nine tiles fill exactly three rows.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),3);
        reporttype.setLayoutManager(manager);
        reporttypeAdapter = new ReporttypeAdapter(getActivity(),list);
        reporttype.setAdapter(reporttypeAdapter);
        // Registered after the adapter is created because the listener is set on this adapter
        // instance; any replacement adapter would need it set again.
        reporttypeAdapter.setOnItemClicklistener(this);
    }

    private List<Reporttype> initdata() {
        List<Reporttype>list = new ArrayList<>();
        String[]form_name = new String[]{"销售报表","热销商品","客户统计","利润统计","收入统计","支出统计","出入库统计","库存统计","供应商统计"};
        int []form_icon = new int[]{R.mipmap.sellform,R.mipmap.skusearch,R.mipmap.zu,R.mipmap.rukuguanli,R.mipmap.kehuguanli,R.mipmap.mannage,R.mipmap.shouru,R.mipmap.zhichu,R.mipmap.churuku};
        // Bounded by the label array, so form_icon needs at least as many entries, here nine each,
        // or the lookup throws ArrayIndexOutOfBoundsException.
        for (int i = 0 ;i < form_name.length;i++){
            Reporttype reporttype = new Reporttype(form_icon[i],form_name[i]);
            list.add(reporttype);
        }
        return list;
    }

    @Override
    public void onClick(int position, String name) {
    }
}
