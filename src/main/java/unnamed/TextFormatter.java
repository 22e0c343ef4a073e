package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that lets a subclass rewrite the text after each change. A subclass sets
 * {@link #changed} before each edit it makes, so the call that edit causes is skipped.
 */
public abstract class TextFormatter implements TextWatcher {

    protected boolean changed;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (changed) {
            changed = false;
            return;
        }
        formatInput(s);
    }

    protected abstract Editable formatInput(Editable input);
}
