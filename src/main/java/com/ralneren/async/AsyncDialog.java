/*
 * Runs a Callable on AsyncTask's thread pool and passes its result to a CallBack on the main
 * thread. A modal progress dialog can be shown, but only if the work runs longer than 500 ms. The
 * outer class owns the dialog, the handler and the delayed show runnable, and the inner task
 * shares them, so a later runAsync reuses the same dialog with a new message. Exceptions from the
 * task or the callback are printed and swallowed, and a failing task hands null to the callback.
 */
package com.ralneren.async;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;

import java.util.concurrent.Callable;

public class AsyncDialog<T> {
    private ProgressDialog mProgressDialog;
    private ModalDialogAsyncTask mAsyncTask;
    private final Activity mActivity;
    private final Handler mHandler;

    public AsyncDialog(Activity activity) {
        this.mActivity = activity;
        // Handler() binds to the constructing thread's Looper, so the delayed show runs on that
        // thread.
        this.mHandler = new Handler();
    }

    public AsyncDialog<T> runAsync(Callable<T> backgroundTask, CallBack<T> postExecuteTask, int dialogStringId) {
        this.mAsyncTask = new ModalDialogAsyncTask(dialogStringId, backgroundTask, postExecuteTask);
        // From API 11, execute() runs tasks one after another, so the thread-pool executor is
        // named here to let tasks run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            mAsyncTask.execute();
        }
        return this;
    }

    /**
     * mAsyncTask is null until runAsync has been called.
     */
    public void cancle() {
        this.mAsyncTask.cancel(true);
    }

    private class ModalDialogAsyncTask extends AsyncTask<Void, Void, T> {
        final Callable<T> mBackgroundTask;
        final CallBack<T> mPostExecuteTask;

        public ModalDialogAsyncTask(int dialogStringId, Callable<T> backgroundTask, CallBack<T> postExecuteTask) {
            this.mPostExecuteTask = postExecuteTask;
            this.mBackgroundTask = backgroundTask;
            // A zero id skips dialog setup. Any other id creates the shared dialog once and
            // replaces its message.
            if (dialogStringId != 0) {
                if (mProgressDialog == null) {
                    mProgressDialog = createProgressDialog();
                }
                mProgressDialog.setMessage(mActivity.getText(dialogStringId));
            }
        }

        private ProgressDialog createProgressDialog() {
            ProgressDialog progressDialog = new ProgressDialog(mActivity);
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(0);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            return progressDialog;
        }

        @Override
        protected void onPreExecute() {
            // If doInBackground finishes within 500 ms, its finally block removes this runnable
            // and the dialog never appears.
            mHandler.postDelayed(mShowProgressDialogRunnable, 500L);
        }

        @Override
        protected T doInBackground(Void... params) {
            if (params != null) {
                try {
                    return mBackgroundTask.call();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    mHandler.removeCallbacks(mShowProgressDialogRunnable);
                }
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            mHandler.removeCallbacks(mShowProgressDialogRunnable);
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        }

        @Override
        protected void onPostExecute(T param) {
            // For a finishing activity the dialog is not dismissed and the callback is not run.
            if (mActivity == null || mActivity.isFinishing()) {
                return;
            }
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // A cancelled task skips the callback even when it still reaches this point.
            if (mPostExecuteTask != null && !isCancelled()) {
                try {
                    mPostExecuteTask.run(param);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stops a pending show and drops the dialog, so the next runAsync with an id builds a new one.
     */
    public void clearPendingProgressDialog() {
        mHandler.removeCallbacks(mShowProgressDialogRunnable);
        mProgressDialog = null;
    }

    private Runnable mShowProgressDialogRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows only while the dialog exists and the activity is still alive.
            if (mProgressDialog != null && mActivity != null && !mActivity.isFinishing()) {
                if (!mProgressDialog.isShowing()) {
                    mProgressDialog.show();
                }
            }
        }
    };
}
