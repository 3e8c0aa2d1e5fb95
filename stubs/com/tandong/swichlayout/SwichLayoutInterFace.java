// Stands in for SwitchLayout's SwichLayoutInterFace: a screen that plays its own enter and exit switch animations.
package com.tandong.swichlayout;

public interface SwichLayoutInterFace {
	void setEnterSwichLayout();

	void setExitSwichLayout();
}
