/*
 * Shows a ListView of medical record entries, each with a thumbnail, a message, a date and a bin
 * icon that deletes the record on the server. getView reuses rows through a ButterKnife-bound
 * holder, turns the record's comma-separated image paths into full URLs and has Glide load the
 * first one. Tapping the bin opens a confirmation dialog, and confirming sends the record id
 * through OKHttpManager. A response whose data field is 0 removes the entry from the list and
 * passes it to the hosting MedicalRecords activity, so the context must be that activity.
 */
package com.ixbezo.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ixbezo.R;
import com.ixbezo.activity.MedicalRecords;
import com.ixbezo.bean.Constance;
import com.ixbezo.bean.FileMedic;
import com.ixbezo.utils.MyUtils;
import com.ixbezo.utils.OKHttpManager;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class List2Adapter extends BaseAdapter {

    /**
     * The adapter keeps the list it was given rather than a copy, so the removal after a
     * successful delete also changes the caller's list.
     */
    private List<FileMedic> fileMedics;
    private final LayoutInflater inflater;
    private Context context;
    private final String TAG = "List2Adapter";
    /**
     * Holds the progress dialog of the latest delete. Both callbacks dismiss it only if it is
     * still showing.
     */
    private ProgressDialog progressDialog;
    private String url;
    /**
     * Scratch list rebuilt on each getView call; only its first entry is used, for the thumbnail.
     */
    private ArrayList<String> paths;

    public List2Adapter(List<FileMedic> fileMedics, Context context) {
        this.fileMedics = fileMedics;
        this.context = context;
        inflater = LayoutInflater.from(context);
        paths  = new ArrayList<>();
        Log.i(TAG, fileMedics.toString());
    }

    public void setList(List<FileMedic> fileMedics) {
        Log.i(TAG, fileMedics.toString());
        this.fileMedics = fileMedics;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fileMedics.size();
    }

    @Override
    public Object getItem(int position) {
        return fileMedics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and then reused. The holder is stored as the view's tag, so later
        // calls skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_dangan_item2, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FileMedic fileMedic = fileMedics.get(position);
        String imgPath = fileMedic.getImgPath();
        // Cleared first because the same list serves every row.
        paths.clear();
        if (imgPath != null) {
            // Example: a value of two paths where only the second contains "://" gives two
            // entries. The first gets its URL from MyUtils.getImageUrl, and the second is kept as
            // it is.
            String[] split = imgPath.split(",");
            for (int i = 0; i < split.length; i++) {
                String imageUrl;
                if (!split[i].contains("://")) {
                    imageUrl = MyUtils.getImageUrl(split[i]);
                } else {
                    imageUrl = split[i];
                }
                paths.add(imageUrl);
            }
            Log.i(TAG, paths.toString() + "==image==");
            Glide.with(convertView.getContext()).load(paths.get(0)).into(holder.listItemIv);
            deleteItem(holder, position);
        } else {
            // A reused row drops the image and the delete handler of the record it showed.
            Glide.clear(holder.listItemIv);
            holder.listItemLajitong.setOnClickListener(null);
        }

        String msg = fileMedic.getMsg();
        String xzdate = fileMedic.getXzdate();
        // An empty message or date clears the text, which a reused row may still hold.
        if (!TextUtils.isEmpty(msg)) {
            holder.title.setText(msg);
        } else {
            holder.title.setText("");
        }
        if (!TextUtils.isEmpty(xzdate)) {
            holder.listItemTime.setText(xzdate);
        } else {
            holder.listItemTime.setText("");
        }
        return convertView;
    }

    //删除服务器
    private void deleteItem(ViewHolder holder, final int position) {
        // The handler reuses the shared dialog layout as a confirmation: the text view is shown
        // and the edit field is hidden. Because the dialog is not cancelable, only its two buttons
        // close it.
        holder.listItemLajitong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View inflate = LayoutInflater.from(context).inflate(R.layout.dialog, null);
                EditText edt = (EditText) inflate.findViewById(R.id.dialog_edt);
                TextView sure = (TextView) inflate.findViewById(R.id.dialog_sure);
                TextView title = (TextView) inflate.findViewById(R.id.dialog_title);
                TextView cancel = (TextView) inflate.findViewById(R.id.dialog_cancel);
                TextView tv = (TextView) inflate.findViewById(R.id.dialog_tv);
                title.setText("删除确认");
                tv.setVisibility(View.VISIBLE);
                edt.setVisibility(View.GONE);
                builder.setView(inflate);
                builder.setCancelable(false);
                final AlertDialog dialog = builder.create();
                dialog.show();
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured when the row was bound picks the record, and its
                        // id is the only request parameter.
                        String id = fileMedics.get(position).getId();
                        TreeMap<String, String> params = new TreeMap<>();
                        params.put("id", id);
                        Log.i(TAG, id + "==");
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("删除中。。。。。");
                        progressDialog.show();
                        OKHttpManager.getRequest(params, Constance.ip + Constance.delete, new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                e.printStackTrace();
                                Toast.makeText(context, "网络异常，删除失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response) {
                                Log.i(TAG, response);
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                JSONObject obj = null;
                                try {
                                    obj = new JSONObject(response);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // an unparsable response counts as a failed delete
                                int jsonInt = obj != null ? obj.optInt("data") : -1;
                                // A data value of 0 means success. Any other value, including -1
                                // from an unparsable body, keeps the entry.
                                if (jsonInt == 0) {
                                    FileMedic fileMedic = fileMedics.get(position);
                                    ((MedicalRecords)context).setFileMedics(fileMedic);
                                    fileMedics.remove(position);
                                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
                                }
                                // Redraws in both cases; on success this drops the deleted row.
                                notifyDataSetChanged();
                            }
                        });
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * ButterKnife.bind fills these fields from the row view, and their names must match the
     * binder's assignments.
     */
    class ViewHolder {
        @Bind(R.id.list_item_time)
        TextView listItemTime;
        @Bind(R.id.list_item_lajitong)
        ImageView listItemLajitong;
        @Bind(R.id.list_item_iv)
        ImageView listItemIv;
        @Bind(R.id.title)
        TextView title;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
