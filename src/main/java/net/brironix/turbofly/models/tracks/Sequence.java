/*
 * Describes a run of track sections: an array of SectionTypes that the constructor fills with one
 * shared type, repeat bounds, a [debutRepeat, finRepeat) range over the whole array by default, a
 * height range, and sequences allowed to follow. The setters write to each array entry, which is
 * one object after construction, so they change that SectionType for every segment using it.
 */
package net.brironix.turbofly.models.tracks;

import java.util.Vector;

public class Sequence {

  public SectionType[] types;
  public int minRepeat;
  public int maxRepeat;
  public int size;
  public int debutRepeat = 0;
  public int finRepeat;

  public Vector<Sequence> compatiblesSuites;
  public int minY = -10;
  public int maxY = 10;

  public static Sequence[] sequences;

  /**
   * min and max become the repeat bounds; finRepeat starts at size.
   */
  public Sequence(int size, SectionType t, int min, int max) {
    this.size = size;
    minRepeat = min;
    maxRepeat = max;
    finRepeat = size;
    compatiblesSuites = new Vector<Sequence>();
    types = new SectionType[size];
    for (int i = 0; i < size; i++) {
      types[i] = t;
    }
  }

  public void setAmbient(float[] color) {
    for (int i = 0; i < types.length; i++) {
      types[i].ambient = color;
    }
  }

  public void setDiffuse(float[] color) {
    for (int i = 0; i < types.length; i++) {
      types[i].diffuse = color;
    }
  }

  public void setFog(float[] color) {
    for (int i = 0; i < types.length; i++) {
      types[i].fogColor = color;
    }
  }

  public void setSpecular(float[] color) {
    for (int i = 0; i < types.length; i++) {
      types[i].specular = color;
    }
  }

  public void setTexture(int texture) {
    for (int i = 0; i < types.length; i++) {
      types[i].setTexture(texture);
    }
  }
}
