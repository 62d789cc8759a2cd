package com.example.glow_chase;

/**
 * Position, velocity and acceleration of one sprite, with limits derived from the screen scale.
 */
public class Physics {

	float x, y, vx, vy, ax, ay, scale;

	Physics(float x, float y, float ax, float ay, float vx, float vy, float scale) {
		this.x = x;
		this.y = y;
		this.ax = ax;
		this.ay = ay;
		this.vx = vx;
		this.vy = vy;
		this.scale = scale;
	}

	public void updateXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * type 0 reverses x and type 1 reverses y, with an extra push of 2 on the reversed axis. Both
	 * components are scaled by a random factor in [0, 1), and the dist terms nudge by 10 times the
	 * fractional offset toward the player.
	 */
	public void collision(int type, float distx, float disty){

		float randx = (float) Math.random();
		float randy = (float) Math.random();
		if (type==0){ // x var collision
			x=x-(vx*randx)+(10*distx);
			y=y+(vy*randy)+(10*disty);
			ax=-ax*randx+(10*distx);
			ay=ay*randy+(10*disty);
			vx=-vx*randx-Math.signum(vx)*2;
			vy=vy*randy;
		}
		if (type==1){ //y var collision
			x=x+(vx*randx)+(10*distx);
			y=y-(vy*randy)+(10*disty);
			ax=ax*randx+(10*distx);
			ay=-ay*randy+(10*disty);
			vx=vx*randx;
			vy=-vy*randy-Math.signum(vy)*2;
		}
	}

	/**
	 * Steps back one frame and sends the chaser the other way with up to scale/96 extra speed,
	 * 11.25 px at scale 1080.
	 */
	public void chaserCollision(){
		x=(x-vx);
		y=(y-vy);
		ax=(-ax);
		ay=(-ay);
		if(vx>0.0f){
			vx=(float) (-(Math.random() * (scale/96))-vx);
		}
		else vx=(float) (((Math.random() * (scale/96))-vx));
		if(vy>0.0f){
			vy=(float) (-(Math.random() * (scale/96))-vy);
		}
		else vy=(float) (((Math.random() * (scale/96))-vy));
	}

	public void update(float x, float y, float accx, float accy, float velx, float vely){
		this.x=x;
		this.y=y;
		// Values over a limit are ignored, not clamped, so the old value stays. At scale 1080 the
		// limits are 0.045 for acceleration and 22.5 for velocity.
		if(Math.abs(accx) < scale/24000) this.ax=accx;
		if(Math.abs(accy) < scale/24000) this.ay=accy;
		if(Math.abs(velx) < scale/48) this.vx=velx;
		if(Math.abs(vely) < scale/48) this.vy=vely;
	}
}
