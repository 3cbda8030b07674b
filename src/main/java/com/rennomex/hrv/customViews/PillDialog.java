/*
 * Shows a dialog with a title, one or two label/value pairs, an optional extra description and a
 * close icon, filled from the strings given to the long constructor. Everything is bound once in
 * onCreate, so the strings and the two optional color resources from the setters must be in place
 * before the dialog is first shown; later changes to the fields are not re-applied. A null or
 * empty second label, second value or extra description hides its view instead of leaving blank
 * space.
 */
package com.rennomex.hrv.customViews;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.rennomex.hrv.R;
import com.rennomex.hrv.databinding.LayoutPillDialogBinding;
import com.rennomex.hrv.tools.PixelConverter;

public class PillDialog extends Dialog {

    private LayoutPillDialogBinding viewBinding;
    private String title, description1, value1, value2, description2, description3;
    private View.OnClickListener listener;

    /**
     * Null keeps the layout's own colors for textValueOne; a non-null value is treated as a color
     * resource id and resolved through ContextCompat in onCreate.
     */
    private Integer desc1BgColorRes = null;
    private Integer desc1FontColorRes = null;

    // DEFAULTS
    public PillDialog(Context context, int themeId) {
        super(context, themeId);
    }

    // CANCEL
    public PillDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    //OWN CONSTRUCTOR
    public PillDialog(Context context, String title, String description, String value, String description2, String value2, String description3, View.OnClickListener listener) {
        // Leaves both color overrides null and stores the strings as given; the title, first label
        // and first value are never hidden, so a null one just shows as empty text.
        super(context);
        this.title = title;
        this.description1 = description;
        this.description2 = description2;
        this.value1 = value;
        this.value2 = value2;
        this.description3 = description3;
        this.listener = listener;
    }

    public void setDesc1BgColorRes(Integer desc1BgColorRes) {
        this.desc1BgColorRes = desc1BgColorRes;
    }

    public void setDesc1FontColorRes(Integer desc1FontColorRes) {
        this.desc1FontColorRes = desc1FontColorRes;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the layout's root is only attached to the window by
        // setContentView below.
        viewBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.layout_pill_dialog, null, false);

        // requestWindowFeature must run before setContentView, because Android throws if a window
        // feature is requested after content has been set; inflating the binding first does not
        // count as setting content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Without a window the method returns before any content is set, so none of the fields
        // below are bound.
        if (getWindow() == null) {
            return;
        }

        // Replaces the default dialog background with a transparent one so only the inflated
        // layout paints the dialog area.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(viewBinding.getRoot());
        viewBinding.layoutRoot.setMinimumWidth(PixelConverter.dpToPx(250, getContext()));

        viewBinding.textTitle.setText(title);
        viewBinding.textDescriptionOne.setText(description1);
        viewBinding.textDescriptionTwo.setText(description2);
        // Closing uses cancel rather than dismiss, so an OnCancelListener passed to the cancelable
        // constructor is notified as well.
        viewBinding.imageClose.setOnClickListener(view -> this.cancel());
        viewBinding.textValueOne.setText(value1);
        viewBinding.textValueTwo.setText(value2);

        if (description2 == null || description2.isEmpty())
            viewBinding.textDescriptionTwo.setVisibility(View.GONE);

        if (value2 == null || value2.isEmpty())
            viewBinding.textValueTwo.setVisibility(View.GONE);


        // Both overrides apply to textValueOne; the first description keeps the colors from the
        // layout.
        if (desc1FontColorRes != null)
            viewBinding.textValueOne.setTextColor(ContextCompat.getColor(getContext(), desc1FontColorRes));
        if (desc1BgColorRes != null)
            viewBinding.textValueOne.setBackgroundColor(ContextCompat.getColor(getContext(), desc1BgColorRes));

        if (description3 != null && !description3.isEmpty()) {
            viewBinding.description.setText(description3);
            viewBinding.description.setVisibility(View.VISIBLE);
        } else
            viewBinding.description.setVisibility(View.GONE);

        // The link view only gets a click handler when a listener was passed; otherwise it keeps
        // whatever the layout gives it.
        if(listener!=null) {
            viewBinding.link.setOnClickListener(listener);
        }

    }
}
