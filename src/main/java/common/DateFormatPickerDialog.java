/*
 * Builds a list dialog from the date_formats array, each row showing today's date written in that
 * format. The clicked row's position is saved as the format's index through an editor the caller
 * supplies, then the dialog closes.
 */
package common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tgif.girly.lock.screen.wallpaper.with.quotes.R;

import java.util.Date;

/**
 * Dialog listing the date formats, each shown as today's date; a choice stores its index under
 * DATE_FORMAT_PREF_KEY and closes the dialog.
 */
public class DateFormatPickerDialog extends Dialog implements AdapterView.OnItemClickListener {

    public static SharedPreferences preferences;
    public Activity activity;
    /**
     * Set by the caller before a row can be clicked; the constructor leaves it and the typeface
     * unset.
     */
    public SharedPreferences.Editor editor;
    /**
     * Applied to each row; null leaves the list's default typeface.
     */
    public Typeface typeface;

    public DateFormatPickerDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // each format is shown as today's date written in it
        String[] formats = getContext().getResources().getStringArray(R.array.date_formats);
        CharSequence[] dates = new CharSequence[formats.length];
        // The date is taken once, so the rows keep it while the dialog stays open.
        Date today = new Date(System.currentTimeMillis());
        for (int i = 0; i < formats.length; i++) {
            dates[i] = DateFormat.format(formats[i], today);
        }

        ListView list = new ListView(getContext());
        // getView is overridden only to put the typeface on the row the default adapter builds.
        list.setAdapter(new ArrayAdapter<CharSequence>(getContext(), android.R.layout.simple_list_item_1, dates) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = (TextView) super.getView(position, convertView, parent);
                item.setTypeface(typeface);
                return item;
            }
        });
        list.setOnItemClickListener(this);
        setContentView(list);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the row's position is the format's index in date_formats
        editor.putInt(getContext().getString(R.string.DATE_FORMAT_PREF_KEY), position);
        // commit writes before dismiss, so whatever runs after the dialog closes reads the new
        // index.
        editor.commit();
        dismiss();
    }
}
