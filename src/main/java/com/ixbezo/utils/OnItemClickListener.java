package com.ixbezo.utils;

import android.view.View;

/**
 * Package-private, so it can only be used inside com.ixbezo.utils.
 */
interface OnItemClickListener {

    void onItemClick(View view, int position);

}
