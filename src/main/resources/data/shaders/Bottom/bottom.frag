#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture;
uniform float u_fogDensityAtBottomNeg;
uniform vec4 u_fogColorAtBottom;
varying vec2 v_texCoord;

void main() {
    vec4 color = texture2D(u_texture, v_texCoord);
    gl_FragColor = vec4(mix(u_fogColorAtBottom.rgb, color.rgb, u_fogDensityAtBottomNeg), 1.0);
}
