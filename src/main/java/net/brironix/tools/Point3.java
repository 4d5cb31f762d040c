package net.brironix.tools;

public class Point3 {
	/**
	 * Shared scratch points; any caller may overwrite them, so don't keep values in them across
	 * calls.
	 */
	public static Point3 tmp = new Point3(0,0,0);
	/**
	 * Second scratch point, for when tmp is already in use.
	 */
	public static Point3 tmp2 = new Point3(0,0,0);
	public double x;
	public double y;
	public double z;
	
	public Point3(double x,double y,double z){
		this.x = x;
		this.y = y;
		this.z = z;
	}
	public double distance(Point3 p){
		double dx = x-p.x;
		double dy = y-p.y;
		double dz = z-p.z;
		return Math.sqrt(dx*dx+dy*dy+dz*dz);
	}
	/**
	 * Puts this + v*coef into ret and returns ret; ret may be this.
	 */
	public Point3 plus(Vector3 v,double coef,Point3 ret){
		ret.set(x+v.x*coef,y+v.y*coef,z+v.z*coef);
		return ret;
	}
	public void set(double x2, double y2, double z2) {
		this.x = x2;
		this.y = y2;
		this.z = z2;
	}
	public void set(Point3 p) {
		x = p.x;
		y = p.y;
		z = p.z;
	}
	/**
	 * In-place form of plus. For example, (1,0,0) with v (0,2,0) and coef 0.5 becomes (1,1,0).
	 */
	public void translate(Vector3 v,double coef){
		x+=v.x*coef;
		y+=v.y*coef;
		z+=v.z*coef;
	}
}
