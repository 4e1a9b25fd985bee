/*
 * Shows the stored user's profile names in a list and opens one profile's record files.
 * onCreateView fills the names list from one request keyed by the user id. The adapter shows that
 * same list, so refilling it and notifying the adapter redraws the rows. A tap sends a second
 * request with the id and the tapped name, turns the reply into FileMedic objects and starts
 * MedicalRecords with them. Reply handles both replies: it drops those arriving after the fragment
 * is detached, sends an expired user to login and passes on only a successful description array.
 */
package com.ixbezo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ixbezo.R;
import com.ixbezo.activity.LoginActivity;
import com.ixbezo.activity.MedicalRecords;
import com.ixbezo.bean.Constance;
import com.ixbezo.bean.FileMedic;
import com.ixbezo.utils.OKHttpManager;
import com.ixbezo.utils.UserShared;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The files tab: the user's profiles; a tap opens that profile's record files in MedicalRecords.
 */
public class FilesFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "FilesFragment";
    /**
     * The adapter is bound to this list, so it is refilled in place and never replaced.
     */
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * The stored user's id, set in onCreateView and reused by onItemClick; -1 means no user is
     * stored.
     */
    private int id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_files, container, false);
        ListView listView = (ListView) view.findViewById(R.id.files_listView);
        adapter = new ArrayAdapter<>(getActivity(), R.layout.files_item, R.id.files_name, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        id = UserShared.getUser(getActivity()).getId();
        // With no stored user no request is made, and the list stays empty behind the login
        // screen.
        if (id == -1) {
            toLogin();
        } else {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("p_id", "" + id);
            OKHttpManager.getRequest(params, Constance.ip + Constance.nowPerMedical, new Reply() {
                @Override
                void onData(JSONArray array) {
                    // Cleared first so a repeated reply, for instance after the view is recreated,
                    // replaces the rows instead of appending duplicates.
                    names.clear();
                    for (int i = 0; i < array.length(); i++) {
                        names.add(array.optJSONObject(i).optString("dirname"));
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // Row positions match names indexes because the adapter shows this list as it is.
        final String title = names.get(position);
        TreeMap<String, String> params = new TreeMap<>();
        params.put("p_id", "" + id);
        params.put("dirname", title);
        OKHttpManager.getRequest(params, Constance.ip + Constance.getMedical, new Reply() {
            @Override
            void onData(JSONArray array) {
                // putParcelableArrayListExtra takes an ArrayList of Parcelable, so the list type
                // is concrete and FileMedic must be Parcelable.
                ArrayList<FileMedic> fileMedics = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    FileMedic fileMedic = new FileMedic();
                    fileMedic.setId(obj.optString("id"));
                    fileMedic.setState(obj.optString("state"));
                    fileMedic.setPdf_path(obj.optString("pdf_path"));
                    fileMedic.setWord_path(obj.optString("word_path"));
                    fileMedic.setImgPath(obj.optString("imgPath"));
                    fileMedic.setMsg(obj.optString("msg"));
                    fileMedic.setXzdate(obj.optString("xzdate"));
                    fileMedics.add(fileMedic);
                }
                Intent intent = new Intent(getActivity(), MedicalRecords.class);
                intent.putExtra("title", title);
                intent.putParcelableArrayListExtra("fileMedics", fileMedics);
                startActivity(intent);
            }
        });
    }

    private void toLogin() {
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * Hands on a reply's description array; an expired user goes to the login screen.
     */
    private abstract class Reply extends StringCallback {

        /**
         * Called only for a reply whose data is 0 and which carries a description array.
         */
        abstract void onData(JSONArray array);

        @Override
        public void onError(Call call, Exception e) {
            if (isAdded()) {
                Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onResponse(String response) {
            Log.i(TAG, response);
            // A reply can arrive after the fragment has left its activity, and getActivity and
            // startActivity need it attached, so such replies are dropped.
            if (!isAdded()) {
                return;
            }
            try {
                JSONObject obj = new JSONObject(response);
                // Error 404 is checked before data, so it wins even when data is 0; any other
                // reply shape is ignored without a message.
                if (obj.optInt("error") == 404) {
                    toLogin();
                } else if (obj.optInt("data") == 0 && obj.optJSONArray("description") != null) {
                    onData(obj.optJSONArray("description"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
