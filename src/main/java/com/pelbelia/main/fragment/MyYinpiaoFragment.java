/*
 * Builds a RecyclerView in code and fills it from getYinpiaoList with the fragment's "type"
 * argument. The reply's info items are parsed one by one as FlowingBean records and shown through
 * MySyAdapter2.
 */
package com.pelbelia.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.main.adapter.MySyAdapter2;
import com.pelbelia.main.bean.MySyBean;
import com.pelbelia.main.http.MainHttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of yinpiao records: those of the "type" argument, in the rows of the flow list.
 */
public class MyYinpiaoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code rather than from a layout, so the page's root view is the list itself.
        RecyclerView listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        final MySyAdapter2 adapter = new MySyAdapter2();
        listView.setAdapter(adapter);
        // getArguments must not be null; getInt returns 0 when "type" is absent, so a page without
        // that key asks for type 0.
        MainHttpUtil.getYinpiaoList(getArguments().getInt("type"), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Runs on the main thread (HttpCallback posts it there), so the adapter can be
                // changed directly.
                Gson gson = new Gson();
                List<MySyBean.DataBean.FlowingBean> list = new ArrayList<>();
                // info is never null: it is an empty array when the reply has none, and then the
                // list is cleared.
                for (String item : info) {
                    // Each item is the JSON text of one record; an item that is not an object
                    // makes Gson throw here, on the main thread.
                    list.add(gson.fromJson(item, MySyBean.DataBean.FlowingBean.class));
                }
                adapter.setNewData(list);
            }
        });
        // The request is not cancelled when the view goes away; its answer only updates the
        // adapter.
        return listView;
    }
}
