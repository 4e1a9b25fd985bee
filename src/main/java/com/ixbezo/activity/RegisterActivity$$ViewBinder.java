/*
 * Binds the eight view fields of a RegisterActivity to views found by id, and clears them again.
 * The finder looks up each view under the given source, casts it to the field's type, and stores
 * it in the target's package-visible field. unbind undoes every assignment made by bind.
 */
package com.ixbezo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixbezo.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair finds a required view, then casts it into the matching field; the quoted field
     * name is the text the finder reports if the id is missing or the view has the wrong type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.reg_back, "field 'regBack'");
        target.regBack = finder.castView(view, R.id.reg_back, "field 'regBack'");
        view = finder.findRequiredView(source, R.id.reg_userName, "field 'regUserName'");
        target.regUserName = finder.castView(view, R.id.reg_userName, "field 'regUserName'");
        view = finder.findRequiredView(source, R.id.reg_passWord, "field 'regPassWord'");
        target.regPassWord = finder.castView(view, R.id.reg_passWord, "field 'regPassWord'");
        view = finder.findRequiredView(source, R.id.reg_sureWord, "field 'regSureWord'");
        target.regSureWord = finder.castView(view, R.id.reg_sureWord, "field 'regSureWord'");
        view = finder.findRequiredView(source, R.id.reg_code, "field 'regCode'");
        target.regCode = finder.castView(view, R.id.reg_code, "field 'regCode'");
        view = finder.findRequiredView(source, R.id.reg_getCode, "field 'regGetCode'");
        target.regGetCode = finder.castView(view, R.id.reg_getCode, "field 'regGetCode'");
        view = finder.findRequiredView(source, R.id.reg_sure, "field 'regSure'");
        target.regSure = finder.castView(view, R.id.reg_sure, "field 'regSure'");
        view = finder.findRequiredView(source, R.id.num, "field 'num'");
        target.num = finder.castView(view, R.id.num, "field 'num'");
    }

    /**
     * Nulls the same eight fields bind set, so the activity stops holding references to its views.
     */
    @Override public void unbind(T target) {
        target.regBack = null;
        target.regUserName = null;
        target.regPassWord = null;
        target.regSureWord = null;
        target.regCode = null;
        target.regGetCode = null;
        target.regSure = null;
        target.num = null;
    }
}
