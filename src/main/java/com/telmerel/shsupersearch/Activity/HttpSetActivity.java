/*
 * Lists every stored search-engine entry and lets the user manage them. A tap toggles whether an
 * entry is shown, and dragging its handle reorders it. A long press opens a menu to rename, change
 * the icon, change the URL or delete. The title-bar menu opens HttpAddActivity in create mode.
 * mHttpBeanList is shared: the adapter displays it, sortData reorders it and renumbers its sort
 * values, and the drag-end callback writes it back. showListView reloads it from the database on
 * every onResume.
 */
package com.telmerel.shsupersearch.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerel.shsupersearch.JaveBean.SQL.HttpBean;
import com.telmerel.shsupersearch.JaveBean.SQL.HttpBeanSqlUtil;
import com.telmerel.shsupersearch.R;
import com.telmerel.shsupersearch.Util.ActivityUtil;
import com.telmerel.shsupersearch.Util.ImgUtil;
import com.telmerel.shsupersearch.Util.LayoutDialogUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HttpSetActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    SwipeMenuRecyclerView mIdSwipRecycleview;
    /**
     * Same list instance the adapter shows. It is replaced on each showListView call, and sort
     * values changed here reach the database only when a drag ends.
     */
    private List<HttpBean> mHttpBeanList;
    private CommonAdapter mCommonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sttv_http_set);
        initView();
        setTitle();
        initRecycle();
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View view) {
                finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {
                // Passes no "httpUrl" extra, so HttpAddActivity opens blank in create mode.
                ActivityUtil.skipActivity(HttpSetActivity.this,HttpAddActivity.class);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here picks up entries added or edited in HttpAddActivity after it finishes.
        showListView();
    }

    public void initRecycle() {
        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.transparent),-1,20,99);
        mIdSwipRecycleview.addItemDecoration(itemDecoration);
        mIdSwipRecycleview.setFocusable(false);//将焦点移走
        mIdSwipRecycleview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Swipe and long-press dragging are off. Dragging starts only from a touch on a row's sort
        // handle, which calls startDrag in convert.
        mIdSwipRecycleview.setItemViewSwipeEnabled(false);
        mIdSwipRecycleview.setLongPressDragEnabled(false);

        OnItemMoveListener mItemMoveListener = new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Adapter positions of the dragged row and the row it is passing over, read at the
                // moment of the move.
                final int fromPosition = srcHolder.getAdapterPosition();
                final int toPosition = targetHolder.getAdapterPosition();
                sortData(fromPosition, toPosition);
                // Returning true tells the swipe library the move was accepted, so it keeps the
                // row in its new place.
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            }
        };
        mIdSwipRecycleview.setOnItemMoveListener(mItemMoveListener);

        OnItemStateChangedListener mItemStateChangedListener = new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // When a drag ends, the row's normal look is restored and the whole renumbered
                // list is written back in one addList call. Until then, sortData changes live only
                // in memory.
                if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(1.0f);
                    viewHolder.itemView.findViewById(R.id.id_main_layout).setBackgroundResource(R.drawable._white_5dp);
                    HttpBeanSqlUtil.getInstance().addList(mHttpBeanList);
                } else if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) {
                    // While dragging, the row is drawn half transparent on a red background.
                    viewHolder.itemView.setAlpha(0.5f);
                    viewHolder.itemView.findViewById(R.id.id_main_layout).setBackgroundResource(R.drawable.ssa_color_bg_red);
                }
            }
        };

        mIdSwipRecycleview.setOnItemStateChangedListener(mItemStateChangedListener);
    }

    /**
     * 长按拖动上下拖动，改变list中的顺序
     *
     * @param fromPosition
     * @param toPosition
     */
    public void sortData(int fromPosition, int toPosition) {
        try {
            // Swaps the two positions and then renumbers every sort value from its index. Example:
            // [A, B, C] moved from 2 to 1 becomes [A, C, B], so A=0, C=1, B=2.
            Collections.swap(mHttpBeanList, fromPosition, toPosition);
            mCommonAdapter.notifyItemMoved(fromPosition, toPosition);
            for (int i = 0; i < mHttpBeanList.size(); i++) {
                mHttpBeanList.get(i).setSort(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showListView() {
        mHttpBeanList=HttpBeanSqlUtil.getInstance().searchAll();
        // A new adapter is built on every reload, so rows always reflect the freshly loaded list.
        mCommonAdapter = new CommonAdapter<HttpBean>(this, R.layout.stt_http_set, mHttpBeanList) {
            @Override
            protected void convert(final ViewHolder holder, final HttpBean httpBean, int position) {
                final RoundedImageView icon = holder.getView(R.id.id_img);
                final TextView name = holder.getView(R.id.id_name);
                final TextView detail = holder.getView(R.id.id_detail);
                final ImageView check = holder.getView(R.id.id_check);
                final ImageView uncheck = holder.getView(R.id.id_uncheck);
                ImageView sort = holder.getView(R.id.id_sort);
                // ACTION_DOWN on the handle starts the drag. Returning false leaves the touch
                // unconsumed for other handlers.
                sort.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getAction();
                        if (action == MotionEvent.ACTION_DOWN) {
                            //当手指按下的时候
                            mIdSwipRecycleview.startDrag(holder);
                        }
                        return false;
                    }
                });
                ImgUtil.showIcon(icon, httpBean.getImg());
                name.setText(httpBean.getHttpName());
                detail.setText(httpBean.getUrl());

                // Exactly one of the check and uncheck images is visible, matching the entry's
                // isShow flag.
                if (httpBean.getIsShow()) {
                    check.setVisibility(View.VISIBLE);
                    uncheck.setVisibility(View.GONE);
                } else {
                    check.setVisibility(View.GONE);
                    uncheck.setVisibility(View.VISIBLE);
                }

                // A tap flips isShow, saves the bean through add, and swaps the two images
                // directly without rebinding the row.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(httpBean.getIsShow()){
                            httpBean.setIsShow(false);
                            HttpBeanSqlUtil.getInstance().add(httpBean);
                            check.setVisibility(View.GONE);
                            uncheck.setVisibility(View.VISIBLE);
                        }else{
                            httpBean.setIsShow(true);
                            HttpBeanSqlUtil.getInstance().add(httpBean);
                            check.setVisibility(View.VISIBLE);
                            uncheck.setVisibility(View.GONE);
                        }
                    }
                });
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The menu order matters: the indices 0 to 3 here are the positions
                        // handled by the switch below.
                        List<LayoutDialogUtil.MenuBean> dataArray = new ArrayList<>();
                        dataArray.add(new LayoutDialogUtil.MenuBean(R.drawable.sicon_c_edit, "修改名称", ""));
                        dataArray.add(new LayoutDialogUtil.MenuBean(R.drawable.sicon_c_img, "修改图标", ""));
                        dataArray.add(new LayoutDialogUtil.MenuBean(R.drawable.sicon_c_http, "修改链接", ""));
                        dataArray.add(new LayoutDialogUtil.MenuBean(R.drawable.sicon_c_del, "删除引擎", ""));
                        LayoutDialogUtil.getInstance().buttomMenuDialog(HttpSetActivity.this, dataArray, new LayoutDialogUtil.OnMenuClickListener() {
                            @Override
                            public void click(int position) {
                                switch (position) {
                                    case 0:
                                        // The callback updates the bean, the row's name text and
                                        // the database together.
                                        LayoutDialogUtil.getInstance().edit(HttpSetActivity.this, 1, "修改名称", "请输入名称", httpBean.getHttpName(), new LayoutDialogUtil.EditMethod() {
                                            @Override
                                            public void edit(String value) {
                                                httpBean.setHttpName(value);
                                                name.setText(value);
                                                HttpBeanSqlUtil.getInstance().add(httpBean);
                                            }
                                        });
                                        break;
                                    case 1:
                                        ImgUtil.setIcon(HttpSetActivity.this, httpBean.getImg(), new ImgUtil.OnIconStringListener() {
                                            @Override
                                            public void result(String iconString) {
                                                httpBean.setImg(iconString);
                                                HttpBeanSqlUtil.getInstance().add(httpBean);
                                                ImgUtil.showIcon(icon, iconString);
                                            }
                                        });
                                        break;
                                    case 2:
                                        LayoutDialogUtil.getInstance().edit(HttpSetActivity.this, 1, "修改链接", "请输入链接", httpBean.getUrl(), new LayoutDialogUtil.EditMethod() {
                                            @Override
                                            public void edit(String value) {
                                                // Only the url field changes here. getHttpID is
                                                // untouched, so later deletes still use the old ID.
                                                httpBean.setUrl(value);
                                                detail.setText(value);
                                                HttpBeanSqlUtil.getInstance().add(httpBean);
                                            }
                                        });
                                        break;
                                    case 3:
                                        LayoutDialogUtil.showSureDialog(HttpSetActivity.this, true, "温馨提示", "删除后将无法会恢复，\n您确认要删除该搜索引擎吗？", true, false, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                                            @Override
                                            public void result(boolean isOk) {
                                                if (isOk) {
                                                    // Deletes by getHttpID, then reloads the whole list
                                                    // and builds a new adapter so the row disappears.
                                                    HttpBeanSqlUtil.getInstance().delByID(httpBean.getHttpID());
                                                    showListView();
                                                }
                                            }
                                        });
                                        break;
                                }
                            }
                        }, false);
                        // Returning true consumes the long press, so the tap handler does not also
                        // toggle isShow.
                        return true;
                    }
                });
            }
        };
        mIdSwipRecycleview.setAdapter(mCommonAdapter);
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdSwipRecycleview = findViewById(R.id.id_swip_recycleview);
    }
}
