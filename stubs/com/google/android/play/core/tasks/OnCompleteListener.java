// Stand-in for Play Core's completion listener (Play Core 1.x is served by no registry here).
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
