package app.age;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Completes a date typed into a field by appending the separator characters of the mask
 * (any character other than '#') as the user reaches them.
 */
public final class MaskedInputWatcher implements TextWatcher
{
    /**
     * Characters other than '#' are separators added automatically; '#' marks a typed position.
     */
    public final String mask;

    public boolean isApplying = false;

    public boolean isDeleting = false;

    public MaskedInputWatcher(String mask)
    {
        this.mask = mask;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Deletions are flagged so backspacing over a separator does not add it straight back.
        isDeleting = count > after;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // The append or insert below fires this callback again; isApplying stops that nested call.
        if(isApplying || isDeleting)
            return;

        isApplying = true;
        int length = s.length();

        // A length of 0 would make charAt(length - 1) read index -1; text at or past the mask
        // length is left alone.
        if((length != 0) && (length < mask.length()))
        {
            // With mask "##/##", text "12" becomes "12/", and text "123" becomes "12/3" because
            // the separator goes in before the digit just typed.
            if(mask.charAt(length) != '#')
                s.append(mask.charAt(length));
            else if(mask.charAt(length - 1) != '#')
                s.insert(length - 1, mask, length - 1, length);
        }

        isApplying = false;
    }
}
