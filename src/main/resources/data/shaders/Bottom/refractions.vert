attribute vec4 a_position;
attribute vec3 a_normal;
uniform mat4 u_mvpMatrix;
varying vec3 v_normal;

void main() {
    v_normal = a_normal;
    gl_Position = u_mvpMatrix * vec4(a_position.xy, 0.0, 1.0);
}
