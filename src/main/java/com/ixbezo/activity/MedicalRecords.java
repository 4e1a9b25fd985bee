/*
 * Shows a patient's medical-record files, split into outpatient and inpatient tabs, each with its
 * own list of subcategories. The full file list arrives in the launching intent; each time a tab
 * or subcategory is picked, the selection is turned into a numeric code and initData copies the
 * matching files into the list shown by list2Adapter. Tapping a file opens its images in
 * ImagePager. Long-pressing a file offers to copy a download link to the clipboard. The add button
 * hands the current tab code on to AddRecords.
 */
package com.ixbezo.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.ixbezo.R;
import com.ixbezo.adapter.List2Adapter;
import com.ixbezo.adapter.tabAdapter;
import com.ixbezo.bean.Constance;
import com.ixbezo.bean.FileMedic;
import com.ixbezo.utils.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecords extends AppCompatActivity implements View.OnClickListener,AdapterView.OnItemLongClickListener{

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.dangan_tv)
    TextView danganTv;
    @Bind(R.id.add_txt)
    TextView addTxt;
    @Bind(R.id.list1_tab)
    TextView list1Tab;
    @Bind(R.id.line_1)
    TextView line1;
    @Bind(R.id.list2_tab)
    TextView list2Tab;
    @Bind(R.id.line_2)
    TextView line2;
    @Bind(R.id.ln_1)
    LinearLayout ln1;
    @Bind(R.id.listView_2)
    ListView listView2;
    @Bind(R.id.lv_tab)
    ListView lvTab;
    /**
     * Root layout, kept so setTheme can insert a status-bar spacer above the content before it is
     * set.
     */
    private LinearLayout view;
    private List<Bitmap> bitmaps=new ArrayList<>();
    private List<String> tab_1 = new ArrayList<>();
    private List<String> tab_2 = new ArrayList<>();
    /**
     * Tab code: 10 for the outpatient tab and 0 for the inpatient tab; it is the base from which
     * endState is derived.
     */
    private int state = 10;//默认是第一选项卡
    private tabAdapter adapter;
    /**
     * Code that file states must equal to be listed; 21 selects the first outpatient subcategory
     * (10 + 10 + 0 + 1).
     */
    private int endState = 21;
    private ProgressDialog progressDialog;
    private FileMedic fileMedic;
    private String TAG = "MedicalRecords";
    private List2Adapter list2Adapter;
    /**
     * The same list instance is handed to list2Adapter and then refilled in place by initData.
     */
    private List<FileMedic> list;
    private String title;//头条信息
    private ArrayList<FileMedic> fileMedics;
    private String name = "门诊病历";
    /**
     * Reused across taps: doImage clears it before collecting each file's image URLs.
     */
    private ArrayList<String> paths=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated by hand rather than by resource id, so setTheme can add a view to it before
        // setContentView.
        view = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_medical_records,null);
        setTheme();
        setContentView(view);
        ButterKnife.bind(this);
        tab_1.add("门诊病历本");
        tab_1.add("门诊检查记录");
        tab_1.add("门诊收费记录");
        tab_1.add("其他相关记录");

        tab_2.add("住院病历");
        tab_2.add("住院检查资料");
        tab_2.add("住院花费明细");
        tab_2.add("住院发票");
        tab_2.add("其他相关记录");

        adapter = new tabAdapter(tab_1,this);
        lvTab.setAdapter(adapter);
        lvTab.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subcategory code = tab base + 10 + position + 1; for example, inpatient position
                // 4 gives 0 + 10 + 4 + 1 = 15, and outpatient position 0 gives 21.
                endState = state+10+position+1;
                Log.i(TAG,endState+"==");
                adapter.setSelectedPosition(position);
                initData(endState);
            }
        });
        // Has to run before initData below, because initData reads the fileMedics that setTitle
        // loads from the intent.
        setTitle();
        list = new ArrayList<>();
        list2Adapter = new List2Adapter(list, this);
        listView2.setAdapter(list2Adapter);
        listView2.setOnItemLongClickListener(this);
        listView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG,"=listView_2=");
                // position indexes the filtered list, not fileMedics, because the adapter displays
                // list.
                doImage(list.get(position),position);
            }
        });
        initData(endState);
    }

    /**
     * 设置档案头条姓名;
     */
    private void setTitle() {
        title = getIntent().getStringExtra("title");
        fileMedics = getIntent().getParcelableArrayListExtra("fileMedics");
        if (title != null) {
            danganTv.setText(title);
        }
        if(fileMedics!=null){
            Log.i(TAG,fileMedics.toString()+"====");
        }
    }

    /**
     * On API 19 and above, makes the status bar translucent and inserts a 20 dp bar in the app
     * colour at index 0 of the root, so content starts below the status bar. The tint manager then
     * colours the status bar itself.
     */
    private void setTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 透明状态栏
            setTranslucentStatus(true);
            FrameLayout layout = new FrameLayout(this);
            layout.setBackgroundColor(getResources().getColor(R.color.appColor));
            // 20 dp: 3.0 gives 60 px, 1.5 gives 30 px.
            int height = (int) (MyUtils.getDensity(this)  * 10*2);
            layout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            // Depends on view already being inflated, so onCreate calls this method before
            // setContentView.
            view.addView(layout, 0);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 激活状态栏
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.appColor);
    }



    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only the translucent-status bit in the window flags, then writes the
        // attributes back so the change takes effect.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);


    }

    /**
     * Opens a file's images only if the file has a document: a PDF path is checked first and a
     * Word path second. If neither is present, nothing happens.
     */
    private void doImage(FileMedic fileMedic,int position) {

        String pdf_path = fileMedic.getPdf_path();
        String word_path = fileMedic.getWord_path();
        String url = "";
        if (!TextUtils.isEmpty(pdf_path)) {
            url = pdf_path;
        } else if (!TextUtils.isEmpty(word_path)) {
            url = word_path;
        }

        if(!TextUtils.isEmpty(url)){
            Intent intent = new Intent(this,ImagePager.class);
            Bundle bundle=new Bundle();
            String imgPath = fileMedic.getImgPath();
            paths.clear();
            if (imgPath!=null){
                // imgPath is a comma-separated list. Entries containing "://" are used as they
                // are; any other entry is passed through MyUtils.getImageUrl. For example,
                // "a.jpg,b.jpg" yields two converted URLs.
                String[] split = imgPath.split(",");
                for (int i = 0; i < split.length; i++) {
                    String imageUrl;
                    if(!split[i].contains("://")){
                        imageUrl = MyUtils.getImageUrl(split[i]);
                    }else{
                        imageUrl=split[i];
                    }
                    paths.add(imageUrl);
                }
                Log.i(TAG,paths.toString()+position);
            }
            bundle.putStringArrayList("paths", paths);
            bundle.putBoolean("isDelete", false);
            // The viewer always starts at the first image, whichever row was tapped.
            bundle.putInt("position", 0);
            intent.putExtras(bundle);
            // The viewer is not started when the file has no images.
            if(paths != null && paths.size() != 0){
                startActivity(intent);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.add_txt://添加记录
                Intent intent = new Intent(this, AddRecords.class);
                intent.putExtra("title", title);
                // Passes the tab code (10 or 0) to AddRecords, then closes this screen.
                intent.putExtra("state", state);
                startActivity(intent);
                finish();
                break;
            case R.id.list1_tab:
                state = 10;
                adapter.setList(tab_1);
                // Switching tabs always selects the first subcategory: 10 + 11 = 21 here, and 0 +
                // 11 = 11 for the inpatient tab.
                endState = state + 11;
                name = "门诊病历";
                list1Tab.setTextColor(getResources().getColor(R.color.appColor));
                line1.setBackgroundColor(getResources().getColor(R.color.appColor));
                list2Tab.setTextColor(getResources().getColor(R.color.textColor));
                line2.setBackgroundColor(getResources().getColor(R.color.linecolor));
                initData(endState);
                break;
            case R.id.list2_tab:
                state = 0;
                endState = state + 11;
                name = "住院病历";
                adapter.setList(tab_2);
                list1Tab.setTextColor(getResources().getColor(R.color.textColor));
                line1.setBackgroundColor(getResources().getColor(R.color.linecolor));
                list2Tab.setTextColor(getResources().getColor(R.color.appColor));
                line2.setBackgroundColor(getResources().getColor(R.color.appColor));
                initData(endState);
                break;
            default:
                break;

        }
    }

    /**
     * Keeps only the files whose state string equals the given code; files with an empty state
     * never match. The list is cleared and refilled in place, then handed back to the adapter so
     * the view shows the new contents.
     */
    private void initData(int endState) {
        list.clear();
        int size = fileMedics.size();
        for (int i = 0; i < size; i++) {
            FileMedic fileMedic = fileMedics.get(i);
            String state = fileMedic.getState();
            if (!TextUtils.isEmpty(state) && state.equals("" + endState)) {
                list.add(fileMedic);
            }

        }
        Log.i(TAG,endState+"=123="+list.toString());
        list2Adapter.setList(list);
    }
    /**
     * 将FileMedickd对象从fileMedic集合中去除
     */
    public void setFileMedics(FileMedic fileMedic){
        if(fileMedics!=null){
            int size = fileMedics.size();
            // 倒序遍历，删除元素后下标仍然有效
            for (int i = size - 1; i >= 0; i--) {
                FileMedic filem = fileMedics.get(i);
                String id = filem.getId();
                if (!TextUtils.isEmpty(id) && id.equals(fileMedic.getId())) {
                   fileMedics.remove(i);
                }

            }
        }
    }

    /**
     * Returns true to consume the long press.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        Log.i(TAG,position+"=="+id);//状态选择框，询问用户是否将地址复制到剪切板；
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View msgview = LayoutInflater.from(this).inflate(R.layout.textshow,null);
        TextView msgtext = (TextView) msgview.findViewById(R.id.text_show);
        msgtext.setText("复制文档下载链接？");
        builder.setView(msgview);
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
            public void onClick(
                    DialogInterface dialog, int which) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                String pdf_path = list.get(position).getPdf_path();
                String word_path = list.get(position).getWord_path();
                String url = null;
                if(!TextUtils.isEmpty(pdf_path)){
                    url = pdf_path;
                }
                // Unlike doImage, the Word path overrides the PDF path when both are present.
                if(!TextUtils.isEmpty(word_path)){
                    url = word_path;
                }
                if(!TextUtils.isEmpty(url)){
                    // The copied link is Constance.ip followed by "clinic/down?filename=" and the
                    // chosen path. If the file has neither path, nothing is copied.
                    ClipData clip = ClipData.newPlainText(null, Constance.ip+"clinic/down?filename="+url);
                    cmb.setPrimaryClip(clip);//复制至剪切板;
                }

            }
        }) .setNegativeButton("取消",null) .show();
        return true;
    }

}
