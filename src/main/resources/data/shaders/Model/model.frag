#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture;
uniform float u_fogDensity;
uniform vec4 u_fogColor;
uniform float u_waterHeight;
uniform vec4 u_fishScalesColor;
uniform vec4 u_fishFinsColor;
varying vec4 v_color;
varying vec2 v_texCoord;
varying float v_depth;

// The texture's red channel marks the scales and its green channel the fins; the vertex gray
// varies each fish. Deeper fish sink into the fog.
void main() {
    vec4 texel = texture2D(u_texture, v_texCoord);
    vec3 color = u_fishScalesColor.rgb * texel.r + u_fishFinsColor.rgb * texel.g + v_color.rgb;
    float fog = clamp((u_waterHeight - v_depth) / u_waterHeight * u_fogDensity, 0.0, 1.0);
    gl_FragColor = vec4(mix(color, u_fogColor.rgb, fog), texel.a);
}
