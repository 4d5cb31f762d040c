package net.brironix.tools.graphics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import net.brironix.tools.Point3;

/**
 * Reads a Wavefront OBJ stream. Texture coordinates are kept as points with x = u and y = v.
 */
public class ObjReader {
	public ArrayList<Point3> vertices = new ArrayList<>();
	public ArrayList<Point3> textures = new ArrayList<>();
	public ArrayList<Point3> normals = new ArrayList<>();
	/**
	 * 1-based vertex indices of the faces in file order, three per triangle.
	 */
	public ArrayList<Integer> polygons = new ArrayList<>();
	private InputStream in;

	/**
	 * The flag changes nothing; readFile closes the stream.
	 */
	public ObjReader(InputStream in, boolean unused) {
		this.in = in;
	}

	/**
	 * Reads the v, vt, vn and f lines and skips the others. A face corner keeps only its vertex
	 * index, the part before the first '/', so vt and vn lines must come in vertex order.
	 */
	public void readFile() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String line;
			while ((line = reader.readLine()) != null) {
				// An empty line yields one empty token, which matches no keyword and is skipped.
				String[] t = line.trim().split("\\s+");
				if (t[0].equals("v")) {
					vertices.add(new Point3(Double.parseDouble(t[1]), Double.parseDouble(t[2]), Double.parseDouble(t[3])));
				} else if (t[0].equals("vt")) {
					textures.add(new Point3(Double.parseDouble(t[1]), Double.parseDouble(t[2]), 0));
				} else if (t[0].equals("vn")) {
					normals.add(new Point3(Double.parseDouble(t[1]), Double.parseDouble(t[2]), Double.parseDouble(t[3])));
				} else if (t[0].equals("f")) {
					for (int i = 1; i < t.length; i++) {
						// Every corner is added, so a face with four corners adds four indices and
						// shifts every later triangle. For example, "f 3/1/2 4/2/3 5/3/4" adds 3,
						// 4, 5.
						polygons.add(Integer.valueOf(t[i].split("/")[0]));
					}
				}
			}
			reader.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
