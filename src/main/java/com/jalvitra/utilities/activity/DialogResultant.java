package com.jalvitra.utilities.activity;

/**
 * Interface to give a return result from a Dialog.
 */
public interface DialogResultant
{
    /**
     * Implementers decide what resultCode values mean and what type result holds.
     */
    void onDialogResult(int resultCode, Object result);
}
