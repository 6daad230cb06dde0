/*
 * Shows the user's notifications in pages, with pull-to-refresh, load-more, an empty or error
 * panel, and taps that open the linked order or event. onCreate binds the views, sets up the
 * adapter and starts the first request. loadMessages sends page_index and page_size, and its
 * callback either replaces or appends the rows. pageIndex, pageSize and loadedCount carry the
 * paging state between the request, the success handler, the listeners and getFailure. Load-more
 * stays on only when the last page came back full.
 */
package mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvodex.yetuinternationaledition.R;

import entity.EntitiyMessageList;

import event.ActivityEventDetailMain;

import interfaces.NetWorkSuccessListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jpsh.JpushManger;

import mine.myapply.ActivityApplyDetail;

import org.greenrobot.eventbus.EventBus;

import utils.DateUtils;

import views.YetuProgressBar;

import dallevik.ModelActivity;
import dallevik.YetuApplication;

/**
 * 消息通知
 *
 */
public class MessageActivity extends ModelActivity {
    @BindView(R.id.rvMessage)
    RecyclerView rvMessage;

    @BindView(R.id.tvErrorTip)
    TextView tvErrorTip;
    @BindView(R.id.tvReloading)
    TextView tvReloading;

    @BindView(R.id.linner)
    LinearLayout linner;


    @BindView(R.id.rlNetErrorContent)
    RelativeLayout rlNetErrorContent;

    @BindView(R.id.progressBar1)
    YetuProgressBar progressBar1;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * This is a 1-based page counter. Page 1 replaces the list and higher pages append to it;
     * refresh and the reload tap reset it to 1, and load-more raises it.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Holds the row count of the last successful response, which is compared with pageSize to
     * decide whether another page can exist. It is 0 after an empty response.
     */
    private int loadedCount = 0;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        JpushManger.getInstance().clearMessageCount();
        setCenterTitle(0, getString(R.string.notifications));
        initViews();
        // The spinner is shown here for the first load and again on the reload tap, while
        // pull-to-refresh uses its own indicator. The success handler and getFailure both hide it.
        progressBar1.setVisibility(View.VISIBLE);
        loadMessages();
        setListeners();
    }

    private void initViews() {
        swipeRefreshLayout.setColorSchemeResources(R.color.greendeep, R.color.greendeep, R.color.greendeep, R.color.greendeep);
        adapter = new MessageAdapter(0);
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        rvMessage.setAdapter(adapter);
    }

    private void loadMessages() {
        // Hides any earlier error or empty panel before each request; the response handlers show
        // it again when it is needed.
        rlNetErrorContent.setVisibility(View.GONE);
        Map<Object, Object> map = new HashMap<Object, Object>();
        map.put("page_index", pageIndex);

        // Every page asks for 20 rows: the server pages by page_index times page_size, so a
        // smaller later page would repeat rows of the first.
        if (pageIndex > 1) {
            pageSize = 20;
        } else {
            pageSize = 20;
        }
        map.put("page_size", pageSize);
        ClientMine.getInstance().getMessageList(map, new NetWorkSuccessListener() {
            @Override
            public void getSuccess(Object object, List list) {
                handleMessageList((EntitiyMessageList.ListBean) object, list);
            }

            public void handleMessageList(EntitiyMessageList.ListBean entity, List<EntitiyMessageList.ListBean> dataList) {
                progressBar1.setVisibility(View.GONE);
                // An empty later page leaves the existing rows alone and shows no panel. Only an
                // empty first page clears the list and shows the no-message text.
                if (dataList == null || dataList.size() == 0) {
                    if (pageIndex == 1) {
                        rlNetErrorContent.setVisibility(View.VISIBLE);
                        // Disabled so that tapping the empty-state panel does not reload;
                        // getFailure enables it again for the error case.
                        rlNetErrorContent.setEnabled(false);
                        tvReloading.setVisibility(View.GONE);
                        tvErrorTip.setText(MessageActivity.this.getText(R.string.no_message));
                        adapter.setNewData(null);
                    }
                    loadedCount = 0;
                } else {
                    loadedCount = dataList.size();
                    if (pageIndex > 1) {
                        adapter.addData(dataList);
                    } else {
                        adapter.setNewData(dataList);
                    }
                }
                // For example, 20 rows with pageSize 20 keeps load-more on, while 7 rows or an
                // empty reply turns it off and marks the end of the list.
                if (loadedCount == pageSize) { //是否有更多数据
                    adapter.setEnableLoadMore(true);
                } else {
                    adapter.setEnableLoadMore(false);
                }
                // Ends the adapter's load-more state and the refresh indicator on every successful
                // reply, so a later pull or scroll can start a new request.
                adapter.loadMoreComplete();
                swipeRefreshLayout.setRefreshing(false);
                // Posts the string event "clear" on the default EventBus after every successful
                // response, whether it is empty or not.
                EventBus.getDefault().post("clear");
            }
        }, this);
    }

    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts over from the first page, which the success handler treats as a
                // replacement of the adapter data.
                pageIndex = 1;
                loadMessages();
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request; getFailure rolls it back so a failed page is
                // asked for again on the next load-more.
                pageIndex++;
                loadMessages();
            }
        }, rvMessage);
        // This tap only acts while the panel is enabled, which getFailure does. It reloads the
        // first page with the spinner shown.
        rlNetErrorContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageIndex = 1;
                pageSize = 10;
                progressBar1.setVisibility(View.VISIBLE);
                loadMessages();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // Type "0" with an order id opens the apply detail with event_type "1", and type
                // "1" with an event id opens the event detail. Other types or empty ids do
                // nothing. A null target_type makes this String switch throw a
                // NullPointerException.
                switch (((EntitiyMessageList.ListBean) MessageActivity.this.adapter.getItem(position)).getTarget_type()) {
                    case "0":
                        if (!TextUtils.isEmpty(((EntitiyMessageList.ListBean) MessageActivity.this.adapter.getItem(position)).getOrder_id())) {
                            intent.setClass(MessageActivity.this, ActivityApplyDetail.class);
                            intent.putExtra("event_type", "1");
                            intent.putExtra("order_id", ((EntitiyMessageList.ListBean) MessageActivity.this.adapter.getItem(position)).getOrder_id());
                            startActivity(intent);
                        }
                        break;
                    case "1":
                        if (!TextUtils.isEmpty(((EntitiyMessageList.ListBean) MessageActivity.this.adapter.getItem(position)).getEvent_id())) {
                            intent.setClass(MessageActivity.this, ActivityEventDetailMain.class);
                            intent.putExtra("event_id", ((EntitiyMessageList.ListBean) MessageActivity.this.adapter.getItem(position)).getEvent_id());
                            startActivity(intent);
                        }
                        break;
                }
            }
        });
    }

    public class MessageAdapter extends BaseQuickAdapter<EntitiyMessageList.ListBean, BaseViewHolder> {
        public MessageAdapter(int layoutResId) {
            super(R.layout.item_order_message_list);
        }

        @Override
        protected void convert(BaseViewHolder helper, EntitiyMessageList.ListBean item) {
            if (item != null) {
                // Only the row at adapter position 0 shows first_top_view. The else branch is
                // needed because recycled views keep their last visibility.
                if (helper.getAdapterPosition() == 0) {
                    helper.setVisible(R.id.first_top_view, true);
                } else {
                    helper.setVisible(R.id.first_top_view, false);
                }
                // create_at must be a numeric string, since Long.parseLong throws a
                // NumberFormatException otherwise.
                helper.setText(R.id.tvMsgContent, item.getContent())
                        .setText(R.id.tvMsgTitle, item.getTitle()).setText(R.id.tvTime, DateUtils.parseTimeToChatShow(Long.parseLong(item.getCreate_at())));
                ImageLoader.getInstance().displayImage(item.getImage_url(), (ImageView) helper.getView(R.id.ivMsgIcon), YetuApplication.optionsEvent);
            }
        }
    }

    @Override
    public void getFailure(String string, int code, String message) {
        super.getFailure(string, code, message);
        progressBar1.setVisibility(View.GONE);
        rlNetErrorContent.setVisibility(View.VISIBLE);
        rlNetErrorContent.setEnabled(true);
        tvReloading.setVisibility(View.VISIBLE);
        // Page 1 stays 1, so a failed first load or refresh is retried from the start. After a
        // failed load-more of page 3, for example, pageIndex returns to 2.
        if (pageIndex > 1) {
            pageIndex--;
        }
        adapter.loadMoreComplete();
        swipeRefreshLayout.setRefreshing(false);
        tvErrorTip.setText(getText(R.string.hint_load_failed));
    }
}
