/*
 * Keeps no reference to the given TouchView, and running it does nothing.
 */
package com.veldalin.weixiao5412.view.activity;

final class TouchViewLoadTask implements Runnable {
    TouchViewLoadTask(TouchView view) {
    }

    @Override
    public void run() {
    }
}
