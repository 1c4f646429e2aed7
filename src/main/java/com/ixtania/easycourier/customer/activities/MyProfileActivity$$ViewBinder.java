/*
 * Wires the profile activity's views to its fields and click handlers. bind looks up each view by
 * id in the given source, casts it to the field's type and stores it on the target. For the avatar
 * and edit button it also attaches click listeners that forward to the activity's methods. The
 * top-up and save buttons only get listeners and never get fields. unbind clears the stored
 * references, so bind must run after the layout is inflated, and fields must not be read after
 * unbind.
 */
package com.ixtania.easycourier.customer.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixtania.easycourier.customer.R;

public class MyProfileActivity$$ViewBinder<T extends com.ixtania.easycourier.customer.activities.MyProfileActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * Binds in a fixed sequence of id lookups. The first id missing from the layout stops binding
     * with an exception whose text is the description string passed alongside it, so every id here
     * must exist in the layout.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description names both the field and the method because this view is used for the
        // imgAvatar field and also receives the changeProfilePicture click.
        view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar' and method 'changeProfilePicture'");
        // castView reports a type mismatch using the field description, so changing the field type
        // in the activity without changing the layout fails here at bind time.
        target.imgAvatar = finder.castView(view, R.id.imgAvatar, "field 'imgAvatar'");
        // DebouncingOnClickListener drops taps that arrive in quick succession. A double tap on
        // the avatar therefore opens the photo chooser once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeProfilePicture();
            }
        });

        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");

        view = finder.findRequiredView(source, R.id.txtbalance, "field 'txtbalance'");
        target.txtbalance = finder.castView(view, R.id.txtbalance, "field 'txtbalance'");

        view = finder.findRequiredView(source, R.id.text_view_number_order, "field 'text_view_number_order'");
        target.text_view_number_order = finder.castView(view, R.id.text_view_number_order, "field 'text_view_number_order'");

        view = finder.findRequiredView(source, R.id.text_view_number_batch_order, "field 'text_view_number_batch_order'");
        target.text_view_number_batch_order = finder.castView(view, R.id.text_view_number_batch_order, "field 'text_view_number_batch_order'");

        view = finder.findRequiredView(source, R.id.txtEmail, "field 'txtEmail'");
        target.txtEmail = finder.castView(view, R.id.txtEmail, "field 'txtEmail'");

        view = finder.findRequiredView(source, R.id.txtEmail2, "field 'txtEmail2'");
        target.txtEmail2 = finder.castView(view, R.id.txtEmail2, "field 'txtEmail2'");

        view = finder.findRequiredView(source, R.id.txtPhone, "field 'txtPhone'");
        target.txtPhone = finder.castView(view, R.id.txtPhone, "field 'txtPhone'");

        view = finder.findRequiredView(source, R.id.edtPhone, "field 'edtPhone'");
        target.edtPhone = finder.castView(view, R.id.edtPhone, "field 'edtPhone'");

        view = finder.findRequiredView(source, R.id.txtAddress, "field 'txtAddress'");
        target.txtAddress = finder.castView(view, R.id.txtAddress, "field 'txtAddress'");

        view = finder.findRequiredView(source, R.id.txtAddressNote, "field 'txtAddressNote'");
        target.txtAddressNote = finder.castView(view, R.id.txtAddressNote, "field 'txtAddressNote'");

        view = finder.findRequiredView(source, R.id.edtAddressNote, "field 'edtAddressNote'");
        target.edtAddressNote = finder.castView(view, R.id.edtAddressNote, "field 'edtAddressNote'");

        view = finder.findRequiredView(source, R.id.txtCompanyName, "field 'txtCompanyName'");
        target.txtCompanyName = finder.castView(view, R.id.txtCompanyName, "field 'txtCompanyName'");

        view = finder.findRequiredView(source, R.id.edtCompanyName, "field 'edtCompanyName'");
        target.edtCompanyName = finder.castView(view, R.id.edtCompanyName, "field 'edtCompanyName'");

        view = finder.findRequiredView(source, R.id.txtBusinessNo, "field 'txtBusinessNo'");
        target.txtBusinessNo = finder.castView(view, R.id.txtBusinessNo, "field 'txtBusinessNo'");

        view = finder.findRequiredView(source, R.id.edtBusinessNo, "field 'edtBusinessNo'");
        target.edtBusinessNo = finder.castView(view, R.id.edtBusinessNo, "field 'edtBusinessNo'");

        view = finder.findRequiredView(source, R.id.edtAddress, "field 'edtAddress'");
        target.edtAddress = finder.castView(view, R.id.edtAddress, "field 'edtAddress'");

        // Same field-plus-click pairing as the avatar. A tap on the edit button runs onEditInfo,
        // which toggles between view and edit mode.
        view = finder.findRequiredView(source, R.id.btnEditInfo, "field 'btnEditInfo' and method 'onEditInfo'");
        target.btnEditInfo = finder.castView(view, R.id.btnEditInfo, "field 'btnEditInfo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEditInfo();
            }
        });

        view = finder.findRequiredView(source, R.id.rlEdit, "field 'rlEdit'");
        target.rlEdit = finder.castView(view, R.id.rlEdit, "field 'rlEdit'");

        view = finder.findRequiredView(source, R.id.rlView, "field 'rlView'");
        target.rlView = finder.castView(view, R.id.rlView, "field 'rlView'");

        view = finder.findRequiredView(source, R.id.lnbalance, "field 'lnbalance'");
        target.lnbalance = finder.castView(view, R.id.lnbalance, "field 'lnbalance'");

        view = finder.findRequiredView(source, R.id.rlOrder, "field 'rlOrder'");
        target.rlOrder = finder.castView(view, R.id.rlOrder, "field 'rlOrder'");

        // btnTopUp is looked up only to attach its listener. No field holds it, so unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btnTopUp, "method 'onTopUp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTopUp();
            }
        });

        // btnSave is handled like btnTopUp: it gets a click listener but no field.
        view = finder.findRequiredView(source, R.id.btnSave, "method 'onSave'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSave();
            }
        });
    }

    /**
     * Sets to null every field that bind assigned; the listener-only buttons have no field to
     * clear. Click listeners stay attached to the views, because only the target's references are
     * dropped.
     */
    @Override
    public void unbind(T target) {
        target.imgAvatar = null;
        target.tvName = null;
        target.txtbalance = null;
        target.text_view_number_order = null;
        target.text_view_number_batch_order = null;
        target.txtEmail = null;
        target.txtEmail2 = null;
        target.txtPhone = null;
        target.edtPhone = null;
        target.txtAddress = null;
        target.txtAddressNote = null;
        target.edtAddressNote = null;
        target.txtCompanyName = null;
        target.edtCompanyName = null;
        target.txtBusinessNo = null;
        target.edtBusinessNo = null;
        target.edtAddress = null;
        target.btnEditInfo = null;
        target.rlEdit = null;
        target.rlView = null;
        target.lnbalance = null;
        target.rlOrder = null;
    }
}
