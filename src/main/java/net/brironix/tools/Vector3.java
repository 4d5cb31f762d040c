/*
 * Provides a mutable 3D vector of doubles. Methods that take ret write their result into that
 * caller-supplied vector and return it, so no new object is created. The others change this vector
 * in place. tmp is one shared scratch instance.
 */
package net.brironix.tools;

public class Vector3 {
	public static Vector3 tmp = new Vector3(0,0,0);
	public double x;
	public double y;
	public double z;
	
	public Vector3(double x,double y,double z){
		this.x = x;
		this.y = y;
		this.z = z;
	}
	public static double dotProduct(Vector3 v1,Vector3 v2){
		return v1.x*v2.x+v1.y*v2.y+v1.z*v2.z;
	}
	/**
	 * The components go into locals before ret.set, so ret may be v1 or v2; for example, (1,0,0) ×
	 * (0,1,0) gives (0,0,1).
	 */
	public static Vector3 crossProduct(Vector3 v1,Vector3 v2,Vector3 ret){
		double x = v1.y*v2.z-v1.z*v2.y;
		double y = v1.z*v2.x-v1.x*v2.z;
		double z = v1.x*v2.y-v1.y*v2.x;
		ret.set(x, y, z);
		return ret;
	}
	/**
	 * The result points from p1 to p2, that is p2 − p1.
	 */
	public static Vector3 vector(Point3 p1,Point3 p2,Vector3 ret){
		ret.set(p2.x-p1.x,p2.y-p1.y,p2.z-p1.z);
		return ret;
	}
	/**
	 * The result is x·v.x + y·v.y + z·v.z; with v = (2,0,1) it is 2x + z. ret is zeroed first, so
	 * it must not be v or any of the base vectors.
	 */
	public static Vector3 vectorInBase(Vector3 v,Vector3 x,Vector3 y,Vector3 z,Vector3 ret){
		ret.set(0,0,0);
		ret.add(x,v.x);
		ret.add(y,v.y);
		ret.add(z,v.z);
		return ret;
	}
	public void add(Vector3 v){
		x+=v.x;
		y+=v.y;
		z+=v.z;
	}
	public void add(Vector3 v,double coef){
		x+=v.x*coef;
		y+=v.y*coef;
		z+=v.z*coef;
	}
	public double dotProduct(Vector3 v){
		return x*v.x+y*v.y+z*v.z;
	}
	public double lenght(){
		return Math.sqrt(sqaredLenght());
	}
	public Vector3 minus(Vector3 v,double coef,Vector3 ret){
		ret.set(x-v.x*coef,y-v.y*coef,z-v.z*coef);
		return ret;
	}
	public Vector3 minus(Vector3 v,Vector3 ret){
		ret.set(x-v.x,y-v.y,z-v.z);
		return ret;
	}
	/**
	 * This works in place; a zero vector divides 0 by 0 and gets NaN components.
	 */
	public Vector3 normalize(){
		double l = lenght();
		this.x /= l;
		this.y /= l;
		this.z /= l;
		return this;
	}
	/**
	 * The result is scaled to length coef: (3,0,4) with coef 10 gives (6,0,8).
	 */
	public Vector3 normalized(double coef,Vector3 ret){
		double x = coef*(this.x/(lenght()));
		double y = this.y/(lenght())*coef;
		double z = this.z/(lenght())*coef;
		ret.set(x, y, z);
		return ret;
	}
	public Vector3 normalized(Vector3 ret){
		double x = this.x/(lenght());
		double y = this.y/(lenght());
		double z = this.z/(lenght());
		ret.set(x, y, z);
		return ret;
	}
	public Vector3 plus(Vector3 v,double coef,Vector3 ret){
		ret.set(x+v.x*coef,y+v.y*coef,z+v.z*coef);
		return ret;
	}
	public Vector3 plus(Vector3 v,Vector3 ret){
		ret.set(x+v.x,y+v.y,z+v.z);
		return ret;
	}
	public void set(double x2, double y2, double z2) {
		this.x = x2;
		this.y = y2;
		this.z = z2;
	}
	public void set(Vector3 v) {
		x = v.x;
		y = v.y;
		z = v.z;
	}
	/**
	 * Comparing squared lengths avoids the square root that lenght needs.
	 */
	public double sqaredLenght(){
		return (x*x)+(y*y)+(z*z);
	}
	public void substract(Vector3 v){
		x-=v.x;
		y-=v.y;
		z-=v.z;
	}
	public String toString(){
		return "["+x+" "+y+" "+z+"]";
	}
}
