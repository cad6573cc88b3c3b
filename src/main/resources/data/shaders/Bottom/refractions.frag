#ifdef GL_ES
precision mediump float;
#endif
uniform float u_fogDensityAtBottomNeg;
uniform vec4 u_fogColorAtBottom;
uniform vec4 u_lightDiffuse;
varying vec3 v_normal;

// Light gathered where the surface bends: the steeper the normal, the brighter the caustic.
void main() {
    float caustic = clamp(length(v_normal.xy) * 4.0, 0.0, 1.0) * u_fogDensityAtBottomNeg;
    gl_FragColor = vec4(mix(u_fogColorAtBottom.rgb, u_lightDiffuse.rgb, caustic), caustic);
}
