// Stand-in for Cocos2d-x's org.cocos2dx.lib.Cocos2dxGLSurfaceView: a plain GLSurfaceView. The C++
// renderer is not in this repository, so no renderer is set and nothing is drawn.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
