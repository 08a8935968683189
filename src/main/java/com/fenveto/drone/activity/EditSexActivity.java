/*
 * Shows the sex options from a string array as a list with the current choice marked, and saves a
 * tapped option to the server at once. Tapping row i calls saveSex(i). That sends the index,
 * together with the stored nickname and address, in a MyZeroRequestTask and stores it locally
 * through SpHelper. On completion the screen returns RESULT_OK with the index as a "sexIndex"
 * string, whatever the server status was. A failed request shows a timeout toast and leaves the
 * screen open.
 */
package com.fenveto.drone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.fenveto.drone.R;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.MyZeroMainModel;
import com.fenveto.drone.net.MyZeroRequestTask;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;

public class EditSexActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_left)
    ImageView iv_left;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.list_view)
    ListView mListView;
    @Bind(R.id.tv_right)
    TextView tv_right;
    /**
     * Taken in onCreate; SexAdapter uses it to inflate each row.
     */
    public LayoutInflater inflater;
    private String nickname;
    private String address;
    /**
     * Index of the option shown as selected, read once in onCreate from the "sex" extra with 0 as
     * the default; taps do not change it.
     */
    private int selectedSex;
    private String[] sexOptions;

    /**
     * Only the back icon is handled here; tv_right gets no listener on this screen.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_left) {
            finish();// 返回上一页
        }
    }

    /**
     * sex is sent as a string, so index 1 becomes "1", and it is returned in the result intent in
     * the same form.
     */
    private void saveSex(final int sex) {
        MyZeroRequestTask task = new MyZeroRequestTask(this) {
            @Override
            protected void onRequestComplete(MyZeroMainModel resultModel) {
                super.onRequestComplete(resultModel);
                EditSexActivity.this.dismissProgressDialog();
                boolean success = (resultModel != null) && (1 == resultModel.status);
                UiUtils.showToastById(success ? R.string.myzero_action_save_success :
                        R.string.myzero_action_save_fail);
                Intent intent = new Intent();
                intent.putExtra("sexIndex", sex + "");
                EditSexActivity.this.setResult(RESULT_OK, intent);
                EditSexActivity.this.finish();
            }

            @Override
            protected void onRequestStart() {
                EditSexActivity.this.showProgressDialog(false, null);
            }

            @Override
            protected void onRequestFail(Exception fail, int errcode) {
                super.onRequestFail(fail, errcode);
                EditSexActivity.this.dismissProgressDialog();
                UiUtils.showToastById(R.string.conn_timeout);
            }
        };
        task.uid = UserConfig.getUserId();
        task.sex = sex + "";

        if (prepareRequest(task)) {
            task.setRequestType(15)
                    .setRequestWay(111)
                    .execute();
        }
    }


    /**
     * Copies the stored nickname and address when they are present and writes task.sex through
     * SpHelper, so saveSex must set sex before calling it. It returns true in every case, so the
     * request always runs.
     */
    private boolean prepareRequest(MyZeroRequestTask task) {
        if (nickname != null) {
            task.nname = nickname;
        }

        if (address != null) {
            task.address = address;
        }

        SpHelper.put(EditSexActivity.this,
                "edit_data_sex",
                task.sex);
        return true;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    protected void handleEvent(EventCenter eventCenter) {

    }


    /**
     * Builds rows from the options array by position. getItemId returns the position and getItem
     * returns null, so taps are handled by index alone.
     */
    public class SexAdapter extends BaseAdapter {
        String[] options;

        //创建构造方法，参数为需要显示的内容集合
        public SexAdapter(String[] _options) {
            options = _options; //将_options赋值给options
        }

        //重写getCount()方法
        @Override
        public int getCount() {
            return options.length; //返回option数组的大小
        }

        //重写getItem()方法
        @Override
        public Object getItem(int position) {
            return null;
        }

        //重写getItemId()方法
        @Override
        public long getItemId(int position) {
            return position;
        }

        //重写getView()方法
        @Override
        public View getView(final int position, View v, ViewGroup p) {
            //创建视图对象
            View view = inflater.inflate(R.layout.list_item, null, false);
            //获取界面上的控件ID
            TextView txtSex = (TextView) view.findViewById(R.id.txt_sex);
            ImageView imgSelect = (ImageView) view.findViewById(R.id.img_select);
            //将需要显示的数据绑定到控件上
            txtSex.setText(options[position]);
            // Only the row at selectedSex shows the check image; the others use GONE so the image
            // takes no space.
            if (position == selectedSex) {
                //如果有选显示img_select
                imgSelect.setVisibility(View.VISIBLE);
            } else {
                imgSelect.setVisibility(View.GONE);
            }
            return view;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_sex);
        ButterKnife.bind(this);
        inflater = getLayoutInflater();
        // Missing extras give sex 0 and a null nickname and address, and prepareRequest then
        // leaves those two out of the request.
        selectedSex = getIntent().getIntExtra("sex", 0);
        nickname = getIntent().getStringExtra("nname");
        address = getIntent().getStringExtra("address");
        sexOptions = getResources().getStringArray(R.array.sex);
        SexAdapter adapter = new SexAdapter(sexOptions);
        mListView.setAdapter(adapter);
        // The row index i is sent as the sex value, so the order of R.array.sex determines which
        // values are stored.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                saveSex(i);
            }
        });
        iv_left.setOnClickListener(this);
        tv_title.setText(getString(R.string.myzero_mydata_sex_title));
    }
}
