/*
 * A dialog that lists report reasons as radio buttons and returns the id of the chosen one.
 * setReportTypes must run before getSelectedReportType can return a reason; the submit listener is
 * attached to the button in the layout.
 */
package com.baidu.tieba.manga.view;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.baidu.tieba.R;
import com.baidu.tieba.manga.MangaBrowserActivity;
import com.baidu.tieba.manga.data.MangaReportType;

import java.util.List;

/** Asks why a chapter is reported: one reason to pick, and a submit button. */
public class ReportTypeDialog extends Dialog {
    private final RadioGroup typeGroup;

    public ReportTypeDialog(MangaBrowserActivity activity) {
        super(activity);
        setTitle(R.string.manga_report);
        setContentView(R.layout.manga_report_dialog);
        typeGroup = (RadioGroup) findViewById(R.id.report_types);
    }

    public void setReportTypes(List<MangaReportType> types) {
        // Earlier buttons are removed, so calling this again replaces the list rather than adding
        // to it.
        typeGroup.removeAllViews();
        for (MangaReportType type : types) {
            RadioButton button = new RadioButton(getContext());
            // Each button's view id is set to the reason's type id, so the checked button's id is
            // the type id.
            button.setId(type.getTypeId());
            button.setText(type.getTypeText());
            typeGroup.addView(button);
        }
        // The first reason is picked by default; an empty list leaves nothing picked.
        if (!types.isEmpty()) {
            typeGroup.check(types.get(0).getTypeId());
        }
    }

    public void setOnSubmitClickListener(View.OnClickListener listener) {
        findViewById(R.id.report_submit).setOnClickListener(listener);
    }

    /** The id of the reason picked. */
    public int getSelectedReportType() {
        // RadioGroup returns -1 when no button is checked.
        return typeGroup.getCheckedRadioButtonId();
    }
}
