#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_depthTex;
uniform sampler2D u_envTex;
uniform vec3 u_esToLightDir;
uniform vec4 u_lightDiffuse;
uniform vec4 u_lightAmbient;
uniform float u_envReflections;
uniform float u_fogDensity;
uniform vec4 u_fogColor;
varying vec3 v_normal;
varying vec3 v_eyePosition;
varying vec2 v_depthCoord;
varying float v_waveHeight;

void main() {
    vec3 normal = normalize(v_normal);
    vec3 bottom = texture2D(u_depthTex, v_depthCoord + normal.xy * 0.02).rgb;
    bottom = mix(bottom, u_fogColor.rgb, u_fogDensity);
    vec3 reflected = reflect(normalize(v_eyePosition), normal);
    vec3 sky = texture2D(u_envTex, reflected.xy * 0.5 + 0.5).rgb;
    float light = max(dot(normal, u_esToLightDir), 0.0);
    vec3 lit = bottom * (u_lightAmbient.rgb + u_lightDiffuse.rgb * light * (0.5 + 0.5 * v_waveHeight));
    float fresnel = 1.0 - abs(normal.z);
    gl_FragColor = vec4(mix(lit, sky, clamp(u_envReflections * fresnel, 0.0, 1.0)), 1.0);
}
