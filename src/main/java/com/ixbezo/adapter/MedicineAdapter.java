/*
 * Lists medicines in a ListView, each row showing name, dosage and usage beside a right-hand panel
 * whose text reports taps. getView reuses rows through a ButterKnife-bound holder and fills the
 * three text views. It then stretches the left panel to full width, hides two of the right-hand
 * controls and sizes the right panel from the screen density. A tap on the panel text calls the
 * listener set through setOnRightItemClickListener with the text view's parent and the row
 * position.
 */
package com.ixbezo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixbezo.R;
import com.ixbezo.bean.Medicine;
import com.ixbezo.utils.MyUtils;

import java.util.List;

import org.xutils.DbManager;

public class MedicineAdapter extends BaseAdapter {
    private Context context;
    private List<Medicine> medicines;
    private DbManager db;
    private final LayoutInflater inflater;
    private String TAG = "MedicineAdapter";

    public MedicineAdapter(Context context,DbManager db,List<Medicine> medicines) {
        this.context = context;
        this.db = db;
        this.medicines = medicines;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and redraws; getCount then reads the new list's size.
     */
    public void setList(List<Medicine> medicines) {
        this.medicines = medicines;
        Log.i(TAG,medicines.toString());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return medicines.size();
    }

    @Override
    public Object getItem(int position) {
        return medicines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mediation_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.dialogTv1.setText(medicines.get(position).getName());
        holder.dialogTv2.setText(medicines.get(position).getDosage());
        holder.dialogTv3.setText(medicines.get(position).getUsage());
        // The left panel fills the row. Layout parameters are rebuilt on each bind, so a reused
        // row always starts from the same sizes.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.itemLeft.setLayoutParams(lp1);
        // Only the text control of the right panel stays visible.
        holder.itemRightAdd.setVisibility(View.GONE);
        holder.itemRightTop.setVisibility(View.GONE);
        // The right panel is 93 pixels times the density: density 1.5 gives 139 px and 3.0 gives
        // 279 px.
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams((int) (MyUtils.getDensity(convertView.getContext())*93), LinearLayout.LayoutParams.MATCH_PARENT);
        holder.itemRight.setLayoutParams(lp2);
        // The handler is replaced on every bind, so a reused row reports its current position.
        // With no listener set, the tap does nothing.
        holder.itemRightTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The parent of the tapped text view is passed, not the text view itself.
                    mListener.onRightItemClick((View) v.getParent(), position);
                }
            }
        });
        return convertView;
    }
    /**
     * Static, so it holds no reference to the adapter; its fields are package-private so the
     * binder can assign them.
     */
    static class ViewHolder {

        @Bind(R.id.dialog_tv_1)
        TextView dialogTv1;
        @Bind(R.id.dialog_tv_2)
        TextView dialogTv2;
        @Bind(R.id.dialog_tv_3)
        TextView dialogTv3;
        @Bind(R.id.item_left)
        LinearLayout itemLeft;
        @Bind(R.id.item_right_txt)
        TextView itemRightTxt;
        @Bind(R.id.item_right_add)
        TextView itemRightAdd;
        @Bind(R.id.item_right_top)
        TextView itemRightTop;
        @Bind(R.id.item_right)
        LinearLayout itemRight;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    // 单击事件监听器
    private onRightItemClickListener mListener = null;

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }
}
