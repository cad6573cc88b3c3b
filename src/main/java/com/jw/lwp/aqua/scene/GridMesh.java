/*
 * Builds an indexed Mesh for a grid of widthSegments by heightSegments cells between two corners,
 * laying vertices row by row on the z=0 plane. Each cell is split into two triangles whose shared
 * diagonal alternates in a checkerboard. Positions and texture coordinates are filled only for the
 * attribute layouts the code recognises.
 */
package com.jw.lwp.aqua.scene;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.math.Vector2;

/**
 * Utility class to build grid shaped {@link Mesh} instances.
 * 
 *
 */
public final class GridMesh {
	//build a grid mesh with a single cell
	public static Mesh build(Vector2 lowerBound, Vector2 upperBound, VertexAttributes attr){
		return GridMesh.build(lowerBound, upperBound, 1, 1, attr);
	}
	
	public static Mesh build(Vector2 lowerBound, Vector2 upperBound, int widthSegments, int heightSegments, VertexAttributes attr){
		float width = upperBound.g - lowerBound.g;
		float height = upperBound.h - lowerBound.h;
		float uStep = 1f / widthSegments;
		float vStep = 1f / heightSegments;
		
		Mesh mesh = new Mesh(
				(widthSegments+1)*(heightSegments+1),
				widthSegments*heightSegments*6,
				attr);
		
		// Indices are shorts, so the grid must have at most 32768 vertices for every index to fit.
		short[] indices = new short[widthSegments * heightSegments * 6];
		int tri = 0;
		for(int y=0; y<heightSegments; ++y){
			short index = (short)((widthSegments+1) * y);
			for(int x=0;x<widthSegments; ++x, ++index){
				// d alternates from cell to cell; with one cell, d=0 gives triangles 0,2,1 and
				// 1,2,3 (diagonal 1-2), while d=1 gives 0,3,1 and 0,2,3 (diagonal 0-3).
				int d = (x+y) % 2;
				indices[tri++] = index;
				indices[tri++] = (short)(index + widthSegments + 1 + d);
				indices[tri++] = (short)(index + 1);
				indices[tri++] = (short)(index + 1 - d);
				indices[tri++] = (short)(index + widthSegments + 1);
				indices[tri++] = (short)(index + widthSegments + 2);
			}
		}
		mesh.a(indices);
		
		//set attributes
		int strideAttr = attr.a / 4;
		int positionComponents=0, positionOffset=0;
		VertexAttribute attribute = attr.a(0);
		if(attribute != null){
			positionComponents = attribute.b;
			positionOffset = attribute.c / 4;
		}
		int uvComponents=0, uvOffset=0;
		attribute = attr.a(3);
		if(attribute != null){
			uvComponents = attribute.b;
			uvOffset = attribute.c / 4;
		}
		
		float[] vertices = new float[(widthSegments+1)*(heightSegments+1)*strideAttr];
		int i=0;
		for(int y=0;y<=heightSegments;++y){
			for(int x=0;x<=widthSegments;++x, i += strideAttr){
				// Only 3-component positions and 2-component uvs are written; any other layout
				// leaves those floats at 0.
				if(positionComponents==3){
					vertices[i+positionOffset+0] = lowerBound.g + x * uStep*width;
					vertices[i+positionOffset+1] = lowerBound.h + y * vStep*height;
					vertices[i+positionOffset+2] = 0;
				}
				
				if(uvComponents==2){
					vertices[i+uvOffset+0] = x * uStep;
					// v is flipped so the first row (y=0) gets v=1 and the last row gets v=0.
					vertices[i+uvOffset+1] = 1 - y*vStep;
				}
			}
		}
		mesh.a(vertices);
		return mesh;
		
	}
}
