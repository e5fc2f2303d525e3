/*
 * Splits the visible map, in screen pixels, into a four-by-four grid and claims the first free
 * cell that holds a given position. The position and the far-right and near-left corners of the
 * visible region are projected to screen points. The x of the far-right corner and the y of the
 * near-left corner serve as width and height for the grid lines. Cells are tested in row order,
 * and only while their vari.riempitorN flag is 0. The first free cell holding the point gets its
 * flag set to 1 and stops the scan. Nothing here resets the flags, so a claimed cell stays taken
 * across calls.
 */
package com.travel.holidayweb;

import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public class quadranti {
	public static boolean  addSound(LatLng position,GoogleMap mMap,int distanza) {
		// oktoad stays true until a cell is claimed and gates every later test, so at most one
		// flag is set per call.
		boolean oktoad=true;
		// result of the last quadrant checked: true only when a free quadrant holds the position
		boolean contains;
		Point punto = mMap.getProjection().toScreenLocation(position);
		VisibleRegion vr = mMap.getProjection().getVisibleRegion();
		Point farRight = mMap.getProjection().toScreenLocation(vr.farRight);
		Point nearLeft = mMap.getProjection().toScreenLocation(vr.nearLeft);

		// Example with width 800 and height 1200: column bounds are 0, 200, 400, 600, 800 and row
		// bounds are 0, 300, 600, 900, 1200. Rect.contains includes the left and top edges but
		// excludes the right and bottom ones, so a point on a shared line falls in the lower or
		// right cell.
		Rect r1 = new Rect(0, 0,farRight.x/4, nearLeft.y/4);
		Rect r2 = new Rect(farRight.x/4, 0,farRight.x/2, nearLeft.y/4);
		Rect r3 = new Rect(farRight.x/2, 0,(int) (farRight.x/1.333), nearLeft.y/4);
		Rect r4 = new Rect((int) (farRight.x/1.333), 0,farRight.x, nearLeft.y/4);

		Rect r5 = new Rect(0, nearLeft.y/4,farRight.x/4, nearLeft.y/2);
		Rect r6= new Rect(farRight.x/4, nearLeft.y/4,farRight.x/2, nearLeft.y/2);
		Rect r7= new Rect(farRight.x/2, nearLeft.y/4,(int) (farRight.x/1.333), nearLeft.y/2);
		Rect r8= new Rect((int) (farRight.x/1.333), nearLeft.y/4,farRight.x, nearLeft.y/2);

		Rect r9 = new Rect(0, nearLeft.y/2,farRight.x/4, (int) (nearLeft.y/1.333));
		Rect r10= new Rect(farRight.x/4, nearLeft.y/2,farRight.x/2, (int) (nearLeft.y/1.333));
		Rect r11= new Rect(farRight.x/2, nearLeft.y/2,(int) (farRight.x/1.333), (int) (nearLeft.y/1.333));
		Rect r12= new Rect((int) (farRight.x/1.333), nearLeft.y/2,farRight.x, (int) (nearLeft.y/1.333));

		Rect r13 = new Rect(0,  (int) (nearLeft.y/1.333),farRight.x/4, nearLeft.y);
		Rect r14= new Rect(farRight.x/4, (int) (nearLeft.y/1.333),farRight.x/2, nearLeft.y);
		Rect r15= new Rect(farRight.x/2, (int) (nearLeft.y/1.333),(int) (farRight.x/1.333), nearLeft.y);
		Rect r16= new Rect((int) (farRight.x/1.333), (int) (nearLeft.y/1.333),farRight.x, nearLeft.y);

		// Both branches assign contains, which Java requires before it can be returned at the end.
		if (vari.riempitor1==0){
			contains = r1.contains(punto.x, punto.y);
			if(contains){
				vari.riempitor1=1;
				oktoad=false;
			}
		} else {
			contains = false;
		}

		// A taken cell skips its test, and contains keeps the false value of the last test made.
		if (oktoad==true) {
			if (vari.riempitor2 == 0) {
				contains = r2.contains(punto.x, punto.y);
				if (contains) {
					vari.riempitor2 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor3 == 0) {
				contains = r3.contains(punto.x, punto.y);
				if (contains) {
					vari.riempitor3 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor4 == 0) {
				contains = r4.contains(punto.x, punto.y);
				if (contains) {
					vari.riempitor4 = 1;
					oktoad = false;
				}
			}
		}

		if (oktoad==true) {
			if (vari.riempitor5 == 0) {
				contains = r5.contains(punto.x, punto.y);
				if (contains) {
					vari.riempitor5 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor6 == 0) {
				contains = r6.contains(punto.x, punto.y);
				if (contains) {
					vari.riempitor6 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor7 == 0) {
				contains = r7.contains(punto.x, punto.y);
				if (contains) {
					vari.riempitor7 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor8 == 0) {
				contains = r8.contains(punto.x, punto.y);
				if (contains) {
					vari.riempitor8 = 1;
					oktoad = false;
				}
			}
		}

		if (oktoad==true) {
			if (vari.riempitor9 == 0) {
				contains = r9.contains(punto.x, punto.y);
				if (contains) {
					vari.riempitor9 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor10 == 0) {
				contains = r10.contains(punto.x, punto.y);
				if (contains) {
					vari.riempitor10 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor11 == 0) {
				contains = r11.contains(punto.x, punto.y);
				if (contains) {
					vari.riempitor11 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor12 == 0) {
				contains = r12.contains(punto.x, punto.y);
				if (contains) {
					vari.riempitor12 = 1;
					oktoad = false;
				}
			}
		}

		if (oktoad==true) {
			if (vari.riempitor13 == 0) {
				contains = r13.contains(punto.x, punto.y);
				if (contains) {
					vari.riempitor13 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor14 == 0) {
				contains = r14.contains(punto.x, punto.y);
				if (contains) {
					vari.riempitor14 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor15 == 0) {
				contains = r15.contains(punto.x, punto.y);
				if (contains) {
					vari.riempitor15 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor16 == 0) {
				contains = r16.contains(punto.x, punto.y);
				if (contains) {
					vari.riempitor16 = 1;
					oktoad = false;
				}
			}
		}

		// True only when this call claimed a cell. A point inside an already taken cell, such as
		// r6 with riempitor6 at 1, is tested against every other free cell, fails each, and
		// returns false.
		return contains;

	}


}
