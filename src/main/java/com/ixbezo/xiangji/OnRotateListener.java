/*
 * Package-private callback that receives a rotation angle and an x, y position.
 */
package com.ixbezo.xiangji;

interface OnRotateListener {

    void onRotate(float angle, float x, float y);
}
