/*
 * Lets the user pick a country from a sorted, searchable list, saves the choice through a profile
 * request, and returns the name and number to the caller. onCreate reads the sex, nickname and
 * address extras, findViews creates the empty list and adapter, bindListeners wires search, clear,
 * side-bar letters, item taps and back, and loadCountryList parses the country string array and
 * sorts it. A tap looks up the item in either the filtered list or the full list, then
 * submitCountry builds the request through fillRequestParams. When the reply has status 1, the
 * activity returns its result and finishes.
 */
package com.fenveto.drone.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenveto.drone.R;
import com.fenveto.drone.adapter.CountryListAdapter;
import com.fenveto.drone.base.BaseActivity;
import com.fenveto.drone.bean.CountrySortModel;
import com.fenveto.drone.bean.EventCenter;
import com.fenveto.drone.bean.MyZeroMainModel;
import com.fenveto.drone.net.MyZeroRequestTask;
import com.fenveto.drone.utils.LogUtils;
import com.fenveto.drone.utils.SpHelper;
import com.fenveto.drone.utils.UiUtils;
import com.fenveto.drone.utils.UserConfig;
import com.fenveto.drone.utils.CharacterParser;
import com.fenveto.drone.utils.CountrySortComparator;
import com.fenveto.drone.utils.CountrySearcher;
import com.fenveto.drone.widgets.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CountryActivity extends BaseActivity {
    String logTag = "CountryActivity";
    private EditText searchEdit;
    private ListView listView;
    private ImageView clearButton;
    private TextView dialogText;
    private SideBar sideBar;

    private CountryListAdapter countryAdapter;
    /**
     * The full parsed and sorted list. Each search builds a separate filtered list from it and
     * leaves it unchanged.
     */
    private List<CountrySortModel> countryList;
    private CountrySearcher pinyinSearchUtil;// 搜索工具
    private CountrySortComparator pinyinComparator;// 比较器
    private CharacterParser characterParser;
    /**
     * Set by an item tap, then read by fillRequestParams and by the result intent.
     */
    private String selectedCountryName = null;
    private String selectedCountryNumber = null;
    private int sex;
    private String nickname;
    private String initialAddress;
    private TextView titleView;
    private ImageView backButton;

    @Override
    protected boolean isEventBusEnabled() {
        // Opts out of the base class's EventBus handling, which is why handleEvent is empty.
        return false;
    }

    @Override
    protected void handleEvent(EventCenter event) {
    }

    public void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above this flag makes status-bar icons dark, for use over a light
            // background.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coogame_country);
        setLightStatusBar();
        sex = getIntent().getIntExtra("sex", 0);
        nickname = getIntent().getStringExtra("nname");
        initialAddress = getIntent().getStringExtra("address");
        findViews();
        bindListeners();
        loadCountryList();

    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.choose_country_title));
        backButton = (ImageView) findViewById(R.id.iv_left);
        searchEdit = (EditText) findViewById(R.id.country_et_search);
        listView = (ListView) findViewById(R.id.country_lv_list);
        clearButton = (ImageView) findViewById(R.id.country_iv_cleartext);
        dialogText = (TextView) findViewById(R.id.country_dialog);
        sideBar = (SideBar) findViewById(R.id.country_sidebar);
        sideBar.setTextView(dialogText);
        countryList = new ArrayList<CountrySortModel>();
        pinyinComparator = new CountrySortComparator();
        pinyinSearchUtil = new CountrySearcher();
        characterParser = new CharacterParser();

        Collections.sort(countryList, pinyinComparator);
        countryAdapter = new CountryListAdapter(this, countryList);
        listView.setAdapter(countryAdapter);

    }

    /**
     * The selected number goes in as address and the nickname as nname, each only when non-empty.
     * Sex is always sent as text, so 0 becomes "0". The method returns true.
     */
    private boolean fillRequestParams(MyZeroRequestTask task) {
        String nname = nickname;
        String address = selectedCountryNumber;

        if (!TextUtils.isEmpty(address)) {
            task.address = address;
        }
        task.sex = sex + "";
        if (!TextUtils.isEmpty(nname)) {
            task.nname = nname;

        }
        // The number is stored in preferences under "edit_data_address" before the request runs,
        // whatever the request's outcome.
        SpHelper.put(this, "edit_data_address", address);
        return true;
    }

    private void bindListeners() {
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchEdit.setText("");
                // Clearing the text also fires afterTextChanged, which shows the full list. This
                // line then re-sorts the list and sets it on the adapter again.
                Collections.sort(countryList, pinyinComparator);
                countryAdapter.setCountries(countryList);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 文本更改后的Hook
                String searchKeyWord = searchEdit.getText().toString();
                // The clear button is shown only while the search field has text.
                if (searchKeyWord.equals("")) {
                    clearButton.setVisibility(View.INVISIBLE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                if (searchKeyWord.length() > 0) {
                    // Each keystroke searches the full list again, so earlier results do not
                    // narrow later searches.
                    ArrayList<CountrySortModel> filteredList = (ArrayList<CountrySortModel>) pinyinSearchUtil
                            .searchCountries(searchKeyWord, countryList);

                    countryAdapter.setCountries(filteredList);
                } else {
                    countryAdapter.setCountries(countryList);
                }
                // Every text change jumps back to the first row.
                listView.setSelection(0);
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onLetterChanged(String s) {
                // Only the first character of the touched letter is used. A result of -1 means no
                // section starts with it, so the list does not move.
                int position = countryAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                String searchKeyWord = searchEdit.getText().toString();
                // The tapped position refers to what the adapter shows. With a keyword, the same
                // search is run again to map the position to a country, which relies on the search
                // returning its results in the same order as before.
                if (searchKeyWord.length() > 0) {
                    ArrayList<CountrySortModel> filteredList = (ArrayList<CountrySortModel>) pinyinSearchUtil
                            .searchCountries(searchKeyWord, countryList);
                    selectedCountryName = filteredList.get(position).countryName;
                    selectedCountryNumber = filteredList.get(position).countryNumber;
                } else {
                    selectedCountryName = countryList.get(position).countryName;
                    selectedCountryNumber = countryList.get(position).countryNumber;
                }
                submitCountry();
            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the screen closes.
                UiUtils.hideKeyboard(CountryActivity.this, backButton);
                finish();
            }
        });
    }

    /**
     * 为ListView填充数据
     */
    private void loadCountryList() {

        String[] countryArray = getResources().getStringArray(
                R.array.country_code_list);
        for (String country : countryArray) {
            // Each entry must contain a "+", because index 1 is read next. A hypothetical entry
            // "Xland+123" splits into name "Xland" and number "123".
            String[] mCountryInfo = country.split("\\+");
            String countryName = mCountryInfo[0];
            String countryNumber = mCountryInfo[1];
            String pinyin = characterParser.getSpelling(countryName);
            CountrySortModel sortModel = new CountrySortModel(countryName, countryNumber, pinyin);
            String sortLetter = pinyinSearchUtil.getSortLetter(pinyin);
            // The sort letter comes from the spelling. When that gives null, the raw name is tried
            // instead.
            if (sortLetter == null) {
                sortLetter = pinyinSearchUtil.getSortLetter(countryName);
            }
            sortModel.sortLetters = sortLetter;
            countryList.add(sortModel);
        }
        // The list is sorted once after every entry is added, then handed to the adapter.
        Collections.sort(countryList, pinyinComparator);
        countryAdapter.setCountries(countryList);
        LogUtils.log(logTag, "changdu" + countryList.size());
    }

    private void submitCountry() {

        // Request start shows a progress dialog, and both completion and failure dismiss it.
        MyZeroRequestTask myzeroRequestTask = new MyZeroRequestTask(this) {
            @Override
            protected void onRequestCancel() {
                super.onRequestCancel();
            }

            @Override
            protected void onRequestComplete(MyZeroMainModel result) {
                super.onRequestComplete(result);
                dismissProgressDialog();
                // Only status 1 counts as saved. The name and number go back with RESULT_OK and
                // the screen finishes. A null result or any other status shows the save-failed
                // toast and keeps the screen open.
                if (result != null && 1 == result.status) {
                    UiUtils.showToastById(R.string.myzero_action_save_success);
                    Intent intent = new Intent();
                    intent.putExtra("countryName", selectedCountryName);
                    intent.putExtra("countryNumber", selectedCountryNumber);
                    CountryActivity.this.setResult(RESULT_OK, intent);
                    LogUtils.log(logTag,"countryName: + " + selectedCountryName + "countryNumber: "+ selectedCountryNumber);
                    CountryActivity.this.finish();
                } else {
                    UiUtils.showToastById(R.string.myzero_action_save_fail);
                }
            }

            @Override
            protected void onRequestFail(Exception e, int responseCode) {
                super.onRequestFail(e, responseCode);
                dismissProgressDialog();
                // Every failure shows the connection-timeout message, whatever the response code.
                UiUtils.showToastById(R.string.conn_timeout);
            }

            @Override
            protected void onRequestStart() {
                showProgressDialog(false,null);
            }
        };
        MyZeroRequestTask task = myzeroRequestTask;
        // The user id is set on the task before the remaining fields are filled.
        task.uid = UserConfig.getUserId();
        if (!fillRequestParams(task)) {
            return;
        }
        task.setRequestType(15).setRequestWay(111).execute();

    }

}
