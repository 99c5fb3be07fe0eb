/*
 * Binds the bookmark list given to the constructor into grid cells, each showing the bookmark's
 * icon and name. Tapping a cell opens SearchWebViewActivity with that bookmark's title and url.
 */
package com.telmerel.shsupersearch.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerel.shsupersearch.Activity.SearchWebViewActivity;
import com.telmerel.shsupersearch.JaveBean.SQL.MarkBean;
import com.telmerel.shsupersearch.R;
import com.telmerel.shsupersearch.Util.ImgUtil;

import java.util.List;

/**
 * The bookmark grid of the main screen: icon and name; a tap opens the page.
 */
public class MarkAdatper extends BaseAdapter {
    private Context mContext;
    private List<MarkBean> mList;

    public MarkAdatper(Context context, List<MarkBean> list) {
        mContext = context;
        // The list is held by reference, not copied, so changes made to it appear after the grid
        // is told its data changed.
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id; the database _id of the bookmark is not used here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(mContext, R.layout.stt_mark, null);
        // Final so the click listener below captures the bookmark of this position, not one read
        // later.
        final MarkBean markBean = mList.get(position);
        ImgUtil.showIcon((ImageView) view.findViewById(R.id.id_img), markBean.getImg());
        ((TextView) view.findViewById(R.id.id_name)).setText(markBean.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SearchWebViewActivity.class);
                // The web screen receives the bookmark under the keys "title" and "url", with the
                // url passed exactly as it was stored.
                intent.putExtra("title", markBean.getName());
                intent.putExtra("url", markBean.getUrl());
                mContext.startActivity(intent);
            }
        });
        return view;
    }
}
