package com.travel.holidayweb;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public class quadranti {
	private static Context mContext;
	public static boolean  addSound(LatLng position,GoogleMap mMap,int distanza) {
		boolean oktoad=true;
		// result of the last quadrant checked: true only when a free quadrant holds the position
		boolean contains;
		Point Lo = mMap.getProjection().toScreenLocation(position);
		VisibleRegion vr = mMap.getProjection().getVisibleRegion();
		Point po = mMap.getProjection().toScreenLocation(vr.farRight);
		Point poi = mMap.getProjection().toScreenLocation(vr.nearLeft);

		Rect r1 = new Rect(0, 0,po.x/4, poi.y/4);
		Rect r2 = new Rect(po.x/4, 0,po.x/2, poi.y/4);
		Rect r3 = new Rect(po.x/2, 0,(int) (po.x/1.333), poi.y/4);
		Rect r4 = new Rect((int) (po.x/1.333), 0,po.x, poi.y/4);

		Rect r5 = new Rect(0, poi.y/4,po.x/4, poi.y/2);
		Rect r6= new Rect(po.x/4, poi.y/4,po.x/2, poi.y/2);
		Rect r7= new Rect(po.x/2, poi.y/4,(int) (po.x/1.333), poi.y/2);
		Rect r8= new Rect((int) (po.x/1.333), poi.y/4,po.x, poi.y/2);

		Rect r9 = new Rect(0, poi.y/2,po.x/4, (int) (poi.y/1.333));
		Rect r10= new Rect(po.x/4, poi.y/2,po.x/2, (int) (poi.y/1.333));
		Rect r11= new Rect(po.x/2, poi.y/2,(int) (po.x/1.333), (int) (poi.y/1.333));
		Rect r12= new Rect((int) (po.x/1.333), poi.y/2,po.x, (int) (poi.y/1.333));

		Rect r13 = new Rect(0,  (int) (poi.y/1.333),po.x/4, poi.y);
		Rect r14= new Rect(po.x/4, (int) (poi.y/1.333),po.x/2, poi.y);
		Rect r15= new Rect(po.x/2, (int) (poi.y/1.333),(int) (po.x/1.333), poi.y);
		Rect r16= new Rect((int) (po.x/1.333), (int) (poi.y/1.333),po.x, poi.y);

		Rect Ri= new Rect(0, 0,1280, 600);
		if (vari.riempitor1==0){
			contains = r1.contains(Lo.x, Lo.y);
			if(contains){
				vari.riempitor1=1;
				oktoad=false;
			}
		} else {
			contains = false;
		}

		if (oktoad==true) {
			if (vari.riempitor2 == 0) {
				contains = r2.contains(Lo.x, Lo.y);
				if (contains) {
					vari.riempitor2 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor3 == 0) {
				contains = r3.contains(Lo.x, Lo.y);
				if (contains) {
					vari.riempitor3 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor4 == 0) {
				contains = r4.contains(Lo.x, Lo.y);
				if (contains) {
					vari.riempitor4 = 1;
					oktoad = false;
				}
			}
		}

		if (oktoad==true) {
			if (vari.riempitor5 == 0) {
				contains = r5.contains(Lo.x, Lo.y);
				if (contains) {
					vari.riempitor5 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor6 == 0) {
				contains = r6.contains(Lo.x, Lo.y);
				if (contains) {
					vari.riempitor6 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor7 == 0) {
				contains = r7.contains(Lo.x, Lo.y);
				if (contains) {
					vari.riempitor7 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor8 == 0) {
				contains = r8.contains(Lo.x, Lo.y);
				if (contains) {
					vari.riempitor8 = 1;
					oktoad = false;
				}
			}
		}

		if (oktoad==true) {
			if (vari.riempitor9 == 0) {
				contains = r9.contains(Lo.x, Lo.y);
				if (contains) {
					vari.riempitor9 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor10 == 0) {
				contains = r10.contains(Lo.x, Lo.y);
				if (contains) {
					vari.riempitor10 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor11 == 0) {
				contains = r11.contains(Lo.x, Lo.y);
				if (contains) {
					vari.riempitor11 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor12 == 0) {
				contains = r12.contains(Lo.x, Lo.y);
				if (contains) {
					vari.riempitor12 = 1;
					oktoad = false;
				}
			}
		}

		if (oktoad==true) {
			if (vari.riempitor13 == 0) {
				contains = r13.contains(Lo.x, Lo.y);
				if (contains) {
					vari.riempitor13 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor14 == 0) {
				contains = r14.contains(Lo.x, Lo.y);
				if (contains) {
					vari.riempitor14 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor15 == 0) {
				contains = r15.contains(Lo.x, Lo.y);
				if (contains) {
					vari.riempitor15 = 1;
					oktoad = false;
				}
			}
		}
		if (oktoad==true) {
			if (vari.riempitor16 == 0) {
				contains = r16.contains(Lo.x, Lo.y);
				if (contains) {
					vari.riempitor16 = 1;
					oktoad = false;
				}
			}
		}

		return contains;

	}


}
