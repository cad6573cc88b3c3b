#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture;
uniform vec4 u_shadowColorAtBottom;
uniform float u_shadowScattering;
uniform float u_waterHeight;
varying vec2 v_texCoord;
varying float v_depth;

// Fish nearer the surface cast fainter shadows.
void main() {
    float strength = clamp(1.0 - v_depth * u_shadowScattering / u_waterHeight, 0.0, 1.0);
    gl_FragColor = vec4(u_shadowColorAtBottom.rgb, texture2D(u_texture, v_texCoord).a * u_shadowColorAtBottom.a * strength);
}
