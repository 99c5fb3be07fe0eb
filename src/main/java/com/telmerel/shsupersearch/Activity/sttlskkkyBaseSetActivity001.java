/*
 * Shows a list of 100 drawable resources, each row labelled with its position in the form 第N个.
 * onResume calls showListView, which rebuilds mImgList and attaches a new adapter each time, and
 * the adapter reads mImgList directly when it builds rows. The activity handles clicks for its two
 * header icons: back finishes it, and settings opens sttlskkkyBaseSetActivity002.
 */
package com.telmerel.shsupersearch.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerel.shsupersearch.R;

import java.util.ArrayList;
import java.util.List;

public class sttlskkkyBaseSetActivity001 extends Activity implements View.OnClickListener {

    private ImageView mIdBack;
    private ImageView mIdSetting;
    private ListView mIdListview;
    /**
     * Drawable resource IDs in display order. showListView replaces this list, and the adapter
     * reads it on every getCount and getView call.
     */
    private List<Integer> mImgList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sttlskkky_yy_user_001);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because showListView runs on every resume, the list and adapter are rebuilt whenever the
        // screen returns to the front.
        showListView();
    }

    private void showListView() {
        // A new list each time, so repeated resumes do not add the same IDs again and the count
        // stays at 100.
        mImgList = new ArrayList<>();
        mImgList.add(R.drawable.sttlskkky_icon101);
        mImgList.add(R.drawable.sttlskkky_icon102);
        mImgList.add(R.drawable.sttlskkky_icon103);
        mImgList.add(R.drawable.sttlskkky_icon104);
        mImgList.add(R.drawable.sttlskkky_icon105);
        mImgList.add(R.drawable.sttlskkky_icon106);
        mImgList.add(R.drawable.sttlskkky_icon107);
        mImgList.add(R.drawable.sttlskkky_icon108);
        mImgList.add(R.drawable.sttlskkky_icon109);
        mImgList.add(R.drawable.sttlskkky_icon110);
        mImgList.add(R.drawable.sttlskkky_icon111);
        mImgList.add(R.drawable.sttlskkky_icon112);
        mImgList.add(R.drawable.sttlskkky_icon113);
        mImgList.add(R.drawable.sttlskkky_icon114);
        mImgList.add(R.drawable.sttlskkky_icon115);
        mImgList.add(R.drawable.sttlskkky_icon116);
        mImgList.add(R.drawable.sttlskkky_icon117);
        mImgList.add(R.drawable.sttlskkky_icon118);
        mImgList.add(R.drawable.sttlskkky_icon119);
        mImgList.add(R.drawable.sttlskkky_icon120);
        mImgList.add(R.drawable.sttlskkky_icon121);
        mImgList.add(R.drawable.sttlskkky_icon122);
        mImgList.add(R.drawable.sttlskkky_icon123);
        mImgList.add(R.drawable.sttlskkky_icon124);
        mImgList.add(R.drawable.sttlskkky_icon125);
        mImgList.add(R.drawable.sttlskkky_icon126);
        mImgList.add(R.drawable.sttlskkky_icon127);
        mImgList.add(R.drawable.sttlskkky_icon128);
        mImgList.add(R.drawable.sttlskkky_icon129);
        mImgList.add(R.drawable.sttlskkky_icon130);
        mImgList.add(R.drawable.sttlskkky_icon131);
        mImgList.add(R.drawable.sttlskkky_icon132);
        mImgList.add(R.drawable.sttlskkky_icon133);
        mImgList.add(R.drawable.sttlskkky_icon134);
        mImgList.add(R.drawable.sttlskkky_icon135);
        mImgList.add(R.drawable.sttlskkky_icon136);
        mImgList.add(R.drawable.sttlskkky_icon137);
        mImgList.add(R.drawable.sttlskkky_icon138);
        mImgList.add(R.drawable.sttlskkky_icon139);
        mImgList.add(R.drawable.sttlskkky_icon140);
        mImgList.add(R.drawable.sttlskkky_icon141);
        mImgList.add(R.drawable.sttlskkky_icon142);
        mImgList.add(R.drawable.sttlskkky_icon143);
        mImgList.add(R.drawable.sttlskkky_icon144);
        mImgList.add(R.drawable.sttlskkky_icon145);
        mImgList.add(R.drawable.sttlskkky_icon146);
        mImgList.add(R.drawable.sttlskkky_icon147);
        mImgList.add(R.drawable.sttlskkky_icon148);
        mImgList.add(R.drawable.sttlskkky_icon149);
        mImgList.add(R.drawable.sttlskkky_icon150);
        mImgList.add(R.drawable.sttlskkky_icon151);
        mImgList.add(R.drawable.sttlskkky_icon152);
        mImgList.add(R.drawable.sttlskkky_icon153);
        mImgList.add(R.drawable.sttlskkky_icon154);
        mImgList.add(R.drawable.sttlskkky_icon155);
        mImgList.add(R.drawable.sttlskkky_icon156);
        mImgList.add(R.drawable.sttlskkky_icon157);
        mImgList.add(R.drawable.sttlskkky_icon158);
        mImgList.add(R.drawable.sttlskkky_icon159);
        mImgList.add(R.drawable.sttlskkky_icon160);
        mImgList.add(R.drawable.sttlskkky_icon161);
        mImgList.add(R.drawable.sttlskkky_icon162);
        mImgList.add(R.drawable.sttlskkky_icon163);
        mImgList.add(R.drawable.sttlskkky_icon164);
        mImgList.add(R.drawable.sttlskkky_icon165);
        mImgList.add(R.drawable.sttlskkky_icon166);
        mImgList.add(R.drawable.sttlskkky_icon167);
        mImgList.add(R.drawable.sttlskkky_icon168);
        mImgList.add(R.drawable.sttlskkky_icon169);
        mImgList.add(R.drawable.sttlskkky_icon170);
        mImgList.add(R.drawable.sttlskkky_icon171);
        mImgList.add(R.drawable.sttlskkky_icon172);
        mImgList.add(R.drawable.sttlskkky_icon173);
        mImgList.add(R.drawable.sttlskkky_icon174);
        mImgList.add(R.drawable.sttlskkky_icon175);
        mImgList.add(R.drawable.sttlskkky_icon176);
        mImgList.add(R.drawable.sttlskkky_icon177);
        mImgList.add(R.drawable.sttlskkky_icon178);
        mImgList.add(R.drawable.sttlskkky_icon179);
        mImgList.add(R.drawable.sttlskkky_icon180);
        mImgList.add(R.drawable.sttlskkky_icon181);
        mImgList.add(R.drawable.sttlskkky_icon182);
        mImgList.add(R.drawable.sttlskkky_icon183);
        mImgList.add(R.drawable.sttlskkky_icon184);
        mImgList.add(R.drawable.sttlskkky_icon185);
        mImgList.add(R.drawable.sttlskkky_icon186);
        mImgList.add(R.drawable.sttlskkky_icon187);
        mImgList.add(R.drawable.sttlskkky_icon188);
        mImgList.add(R.drawable.sttlskkky_icon189);
        mImgList.add(R.drawable.sttlskkky_icon190);
        mImgList.add(R.drawable.sttlskkky_icon191);
        mImgList.add(R.drawable.sttlskkky_icon192);
        mImgList.add(R.drawable.sttlskkky_icon193);
        mImgList.add(R.drawable.sttlskkky_icon194);
        mImgList.add(R.drawable.sttlskkky_icon195);
        mImgList.add(R.drawable.sttlskkky_icon196);
        mImgList.add(R.drawable.sttlskkky_icon197);
        mImgList.add(R.drawable.sttlskkky_icon198);
        mImgList.add(R.drawable.sttlskkky_icon199);
        mImgList.add(R.drawable.sttlskkky_icon200);
        // mImgList must be filled before this line, because the adapter has no list of its own and
        // reads the field.
        mIdListview.setAdapter(new sttlskkkyAdater001());
    }

    private void initView() {
        mIdBack = findViewById(R.id.id_back);
        mIdSetting = findViewById(R.id.id_setting);
        mIdListview = findViewById(R.id.id_listview);

        // The activity itself handles both clicks, and onClick tells them apart by view ID.
        mIdBack.setOnClickListener(this);
        mIdSetting.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back and settings IDs are handled, and clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.id_back:
                finish();
                break;
            case R.id.id_setting:
                // Uses the activity as the context, so the settings screen opens in the same task
                // on top of this one.
                startActivity(new Intent(sttlskkkyBaseSetActivity001.this,sttlskkkyBaseSetActivity002.class));
                break;
        }
    }

    /**
     * Renders mImgList. It is an inner class, so it always reads the activity's current list.
     */
    private class sttlskkkyAdater001 extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns 100 as long as showListView has filled the list.
            return mImgList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Each call inflates a new row from the item layout.
            View inflate = View.inflate(sttlskkkyBaseSetActivity001.this, R.layout.item_sttlskkky_user_001, null);
            TextView mTv=inflate.findViewById(R.id.tv_name);
            ImageView mImg=inflate.findViewById(R.id.id_img);
            // Position i shows the i-th drawable in mImgList, so position 0 shows the first ID
            // added.
            mImg.setImageResource(mImgList.get(i));
            // The label counts from 1, so position 0 shows "第1个" and position 99 shows "第100个".
            mTv.setText("第"+(i+1)+"个");
            return inflate;
        }
    }
}
