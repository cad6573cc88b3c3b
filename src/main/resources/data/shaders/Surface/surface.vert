attribute vec4 a_position;
attribute vec3 a_normal;
uniform mat4 u_mvMatrix;
uniform mat4 u_mvNormalMatrix;
uniform mat4 u_mvpMatrix;
uniform mat3 u_depthProjMat;
uniform float u_vsToWaveHeight;
varying vec3 v_normal;
varying vec3 v_eyePosition;
varying vec2 v_depthCoord;
varying float v_waveHeight;

void main() {
    v_normal = normalize((u_mvNormalMatrix * vec4(a_normal, 0.0)).xyz);
    v_eyePosition = (u_mvMatrix * a_position).xyz;
    v_depthCoord = (u_depthProjMat * vec3(a_position.xy, 1.0)).xy;
    v_waveHeight = a_position.z * u_vsToWaveHeight;
    gl_Position = u_mvpMatrix * a_position;
}
