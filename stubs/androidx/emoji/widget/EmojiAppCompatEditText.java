// Stand-in for androidx.emoji's EmojiAppCompatEditText (not served): an AppCompatEditText whose
// typed and set text goes through the served androidx.emoji2 EmojiCompat once its font has loaded.
package androidx.emoji.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.emoji2.text.EmojiCompat;

public class EmojiAppCompatEditText extends AppCompatEditText {

    public EmojiAppCompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        InputFilter[] filters = getFilters();
        InputFilter[] withEmoji = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, withEmoji, 1, filters.length);
        withEmoji[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (EmojiCompat.isConfigured()
                        && EmojiCompat.get().getLoadState() == EmojiCompat.LOAD_STATE_SUCCEEDED) {
                    return EmojiCompat.get().process(source.subSequence(start, end));
                }
                return null;
            }
        };
        setFilters(withEmoji);
    }
}
