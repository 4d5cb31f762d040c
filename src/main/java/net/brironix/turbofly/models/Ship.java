package net.brironix.turbofly.models;

import android.opengl.GLES10;

import net.brironix.tools.BrironixTools;
import net.brironix.tools.Point3;
import net.brironix.tools.graphics.Brironix2D3D;
import net.brironix.tools.graphics.TextureUtil;
import net.brironix.turbofly.InGame;
import net.brironix.turbofly.models.tracks.Track;

public class Ship extends ObjectOnTrack {



	public static final int nbParams = 5;

	// Kind of ship
	public static int MISSILE1 = 2;
	public static int MISSILE2 = 3;
	public static int MINES = 4;
	public static int BOOST = 5;
	public static int NONE = 0;

	// Wear degree for all ships (one degree per ship)
	public static final float WEAR_DEGREE_SPEED = 0.04f;
	public static final int MAX_WEAR_DEGREE = 500;

	// Explosion particules
	public static Rect3D explosion1; // First generation explosion
	public static Rect3D explosion2; // Second generation explosion

	// Bounds hits particules
	public static Rect3D leftParticules;
	public static Rect3D rightParticules;

	public float yb;	// Height (or depth) of the ship on the track
	public float mTz;			// Position of the ship on the actual track segment (entre 0 et 1)

	// Mine instance to be dropped
	public Ship mine;
	private Shadow shadow;			// Son ombre
	public Ship missileobj;			// A missile instance to be thrown
	public Ship missile;			// Mine or missile launched
	public boolean missileLaunched = false;		// Missile launched (in flight)
	public boolean missileLaunched2 = false;		// Missile launched (in flight)
	public int hasWeapon = NONE;			// Weapon actualy owned
												// by the Ship possible values are :
												// NONE, MISSILE1, MISSILE2, MINES, BOOST
	public int type = SHIP;

	public boolean isShip = true;			// This is a real ship(not a missile)

	// wear degree values, one per ship
	public static float[] shipWearDegree = { 0, 0, 0, 0, 0 };

	public static int[] shipOwned = {1,0,0,0,0};			// Ships owned by the player (value 0 or 1)

	public static int[] shipRefit = {0,0,0,0,0}; 			// 5 flags (one per ship) >0 true

	public boolean drawLeftParticules = false;			// Draw left bounds hits particules
	public boolean drawRightParticules = false;			// Draw right bounds hits particules

	public boolean drawExplosion1 = false;				// Draw first generation explosion particules
	public boolean drawExplosion2 = false;				// Draw second generation explosion particules
	public int mid;

	public Flash flash;

	public float x;										// Ship position without segment influences
	public float angleZ;								// Angles of the ship
	private float penche;
	public float angleARetourner;						// Angle of the 360 deg rotation (jump flip, MISSILE2 spin)
	int lastZDie;				// Z coordinate of the last loss of life

	float gravitation;
	public float vieRestante;					// Remaining life
	public float[] params;						// Physical params of the ship
	private boolean onPiste;					// Ship is on the track ?

	public static final int SENSIBILITE_TOURNE = 0;
	public static final int MANIABILITE_RETOUR_ANGLE = 1;
	public static final int MANIABILITE_RETOUR_POS = 2;
	public static final int VMAX = 3;
	public static final int ACCELERATION = 4;

	// Shadow texture
	int texOmbre;

	public static int SHIP = 1;



	public Ship(){
	}

	//Constructeur
	public Ship(String fileOmbre, float basePenche){
		x = 0.0f;
		yb = 0.0f;
		angle = 0.0f;
		angleZ = 0.0f;
		penche = 0.0f;
		mTz = 0.0f;
		gravitation = 20.0f;
		lastZDie = 0;
		vieRestante = 10;
		angleARetourner = 0f;
		params = new float[nbParams];

		onPiste = true;

		texOmbre = TextureUtil.loadTexture(fileOmbre);
		majRelXYZ(x,-0.5-yb,mTz);
		z=1;
		this.penche = basePenche;
	}

	//Avance horizontal
	@Override
	public void avanceX(double dX){

		x += dX;
		this.majRelXYZ();
	}

	//Avance en Z
	@Override
	public void avanceZ (double dist){//dist = pixels à déplacer
		boolean suivant = false;
		if(dist != 0){
			float dep = (float)(dist / this.segment.relativeTailleZ(x));//on commence par le déplacement mine dans le tronçon.
			double seg = 0.0f;
			if(mTz + dep > 1){
				// Overshoot past the segment end, scaled from segment units back to raw distance:
				// with dist 2, dep 0.5 and mTz 0.8, the overshoot is 0.3 units, so seg = 0.3 * 2 /
				// 0.5 = 1.2 is carried into the next segment.
				seg = ((mTz + dep - 1)  * dist / dep);
				// dep is clipped so that mTz lands exactly on 1 before the ship is moved to the
				// next segment.
				dep -= (mTz + dep - 1); // seg tronçon est calculé plus tard avec la bonne valeur.
				suivant = true;

			}
			mTz += dep; // dep pour aller à la fin du seg.
			angle += segment.angleDiffRelatif * dep;
			yb += 0.7f * (Math.sin(Math.toRadians(segment.diffAngleY)) * dep);

			// The ship leaves this segment's trucsDessus before z changes, so it is never listed
			// on two segments at once.
			if (suivant && seg > 0){
				mTz = 0f;
				segment.trucsDessus.remove(this);
				z ++;
				if (isPlayer && z > 1 && !InGame.gameOver){
					InGame.scoreInfini += 7000 / 1000;
					Track.playerIsThereNow(z);
				}
				this.setZ(z);
				yb += segment.decY;

				if (isShip && segment.decY > 4 && angleARetourner == 0 && onPiste){
					// On a drop steeper than decY 4, AI ships flip 20% of the time, and any ship
					// may also flip when mustDo(7,5000) allows it and a coin toss succeeds.
					if ((!isPlayer && Math.random() > 0.8) || (Math.random() > 0.5 && Brironix2D3D.mustDo(7,5000))){
						if (angleZ > 0)	angleARetourner = 360;
						else angleARetourner = -360;
						if (isPlayer && Brironix2D3D.mustDo(4,500)){
							InGame.acc.play(1);
						}
					}
				}

				// The recursive call spends the leftover distance on the new segment and can cross
				// several short segments in one frame.
				avanceZ(seg);
			}
			else{
				// Only the last segment reached gets the angle wrapped and clamped to [-60, 60];
				// segments crossed on the way skip it.
				if(mTz < 0) //Mise en garde
					mTz =0;

				while (angle > 180.f) angle-=360;
					while (angle <= -180.f) angle+=360;

					angle = Math.min(angle, 60.f);
					angle = Math.max(angle, -60.f);
			}		
			this.majRelXYZ();
			//Pour faire une mine quand on arrive sur un interrogation point
			if (isShip && hasWeapon == NONE && (this.isOn(Track.miss) || (!isPlayer && segment.trucsDessus.contains(Track.miss) && (Math.random()<0.15)))){
				// Each branch draws a fresh random number: MISSILE1 25%, BOOST about 25%, then
				// MISSILE2 (MISSILE1 for AI) or MINES about 25% each.
				if (Math.random() > 0.75) hasWeapon = MISSILE1;
				else if (Math.random() > 0.66) hasWeapon = BOOST;
				else if (Math.random() > 0.5)
					if (isPlayer) hasWeapon = MISSILE2;
					else hasWeapon = MISSILE1;
				else hasWeapon = MINES;
				
			}
		}
	}


	@Override
	public boolean collide (ObjectOnTrack objet){
		boolean result = false;
		// Only objects on the same or neighbouring segments are tested, and a ship on z 0 never
		// collides.
		if ((Math.abs(this.z - objet.z) <= 1) && (this.z != 0)) {


			double difX = centerR.x - objet.centerR.x;
			double difY = centerR.y - objet.centerR.y;
			// Z gaps are turned into track distance by calcDifZ, because mTz is only a 0..1
			// fraction of a segment.
			double difZ = this.calcDifZ(this.centerR, this.z, objet.centerR, objet.z);

			double difPX = previousR.x - objet.previousR.x;
			double difPY = previousR.y - objet.previousR.y;
			double difPZ = this.calcDifZ(this.previousR, this.prevZ, objet.previousR, objet.prevZ);

			double collX = -(Math.abs(difX) - sizeX - objet.sizeX);
			double collY = -(Math.abs(difY) - sizeY - objet.sizeY);
			double collZ = -(Math.abs(difZ) - sizeZ - objet.sizeZ);

			double precCollX = -(Math.abs(difPX) - sizeX - objet.sizeX);
			double precCollY = -(Math.abs(difPY) - sizeY - objet.sizeY);
			double precCollZ = -(Math.abs(difPZ) - sizeZ - objet.sizeZ);


			// An overlap counts only when the boxes overlap on all three axes at once.
			if ((collX > 0) && (collY > 0) && (collZ > 0)) {
				
				//Calcul des interpénetrations precedentes
				precCollX = Math.max(precCollX, 0);
				precCollY = Math.max(precCollY, 0);
				precCollZ = Math.max(precCollZ, 0);

				//Calcul des interpénetratios actuelles
				collX = Math.max((collX - precCollX), 0);
				collY = Math.max((collY - precCollY), 0);
				collZ = Math.max((collZ - precCollZ), 0);


				double sommeInterpenetration = collX + collY + collZ;

				//Decalage en X
				if (centerR.x < objet.centerR.x) {
					avanceX(-0.60 * collX);
					objet.avanceX(0.60 * collX);
				}
				else {
					avanceX(0.60 * collX);
					objet.avanceX(-0.60 * collX);
				}

				//Decalage en Z
				if (centerR.z + z < objet.centerR.z + objet.z){
					// The ship that is behind never moves backwards: the one in front is pushed
					// forward by 1.3 times the Z overlap.
					objet.avanceZ(1.3 * collZ);
				}
				else {
					avanceZ(1.3 * collZ);
				}

				// This threshold stops the division by a near-zero sum in the velocity blend
				// below.
				if (sommeInterpenetration <= 0.01) {
					result = true;
				}
				else {
					// Speeds are swapped in proportion to the Z share of the overlap: a purely
					// head-on hit (collZ equal to the sum) fully exchanges vzb and vxb.
					float speedTmp = vzb;
					vzb = (float)(objet.vzb * (collZ / sommeInterpenetration) +
							vzb * (1-(collZ / sommeInterpenetration)));
					objet.vzb = (float)(speedTmp * (collZ / sommeInterpenetration) +
							objet.vzb * (1-(collZ / sommeInterpenetration)));

					speedTmp = vxb;
					vxb = (float)(objet.vxb * (collZ / sommeInterpenetration) +
							vxb * (1-(collZ / sommeInterpenetration)));
					objet.vxb = (float)(speedTmp * (collZ / sommeInterpenetration) +
							objet.vxb * (1-(collZ / sommeInterpenetration)));

					result = true;
				}

			}
		}
		return result;
	}



	//Applique les intéractions physiques
	public void doPhysics(float unused, float tourne, float angleTorsion, float dt){

		this.majPrevRelXYZ();
		segment = Track.getSegments(z);

		if (type != MINES){

			//Mise a jour de la vitesse horizontale
			if (angleTorsion > 0){
				if (vxb < 0){
					// When steering against the current drift, the opposite sideways speed is
					// damped harder before the new push is added, and is kept within [-4, 0].
					vxb = Math.max(Math.min(vxb + 0.075f * dt - 1.0f*vxb*dt, 0), -4);
				}
				vxb += 1.2f * Math.abs(Math.sin(Math.toRadians(angleTorsion))) * (1.0f + 1.0f * Math.abs(vzb)) * dt;
			}
			else if (angleTorsion < 0){
				if (vxb > 0){
					vxb = Math.min(Math.max(vxb - 0.075f * dt - 1.0f*vxb*dt, 0), 4);
				}
				vxb -= 1.2f * Math.abs(Math.sin(Math.toRadians(angleTorsion))) * (1.0f + 1.0f * Math.abs(vzb)) * dt;
			}

			if (vxb > 0){
				// Friction always pulls vxb toward 0 without crossing it, and keeps it within [-4,
				// 4].
				vxb = Math.min(Math.max(vxb - 0.075f * dt - 0.450f*vxb*dt, 0), 4);
			}
			else{
				vxb = Math.max(Math.min(vxb + 0.075f * dt - 0.450f*vxb*dt, 0), -4);
			}

			// The sideways speed is saved before the steering correction, because the turn angle
			// uses this value.
			float realSpeedX = vxb;

			//Mise à jour de la vitesse en avance/recul
			float maxSpeed = ((!isPlayer && z < InGame.player.z+10 && InGame.lapsDone < InGame.nbLaps-1) ? 0.04f : 0.0f)
					+ params[VMAX];
			double throttle = Math.sin(Math.toRadians(tourne));
			if (throttle > 0){
				// Acceleration never takes vzb past maxSpeed, although boosts and collisions can
				// leave it higher.
				vzb += Math.min(Math.max(maxSpeed - vzb, 0),
						Math.abs((throttle) * params[ACCELERATION]) * dt);
			}
			else if (throttle < 0){
				vzb -= Math.abs((throttle) * 0.9f) * dt;
			}

			//Calcul de l'inertie latérale
			if(vzb > 0){//on stabilise les petites valeurs :)
				if(vzb > maxSpeed)
					vzb = Math.max((vzb - 0.020f * dt) - ( 0.020f * (Math.abs((vxb * 0.2f) * (3f + 5f * vzb)) * dt)),0);
				else
					vzb = Math.max((vzb - 0.050f * dt) - ( 0.020f * (Math.abs((vxb * 0.2f) * (3f + 5f * vzb)) * dt)),0);
			}else{
				vzb = 0;
			}

			//mise à jour de l'angle par rapport à la tourne
			angle -= realSpeedX * params[SENSIBILITE_TOURNE] * dt * 0.75f;

			//Mise à jour de l'angle absolu (-180 <=> +180)
			while (angle > 180.f) angle-=360;
			while (angle <= -180.f) angle+=360;

			//Maniabilité
			float retour;
			// The return to straight grows with forward speed and with the distance from the track
			// centre; InGame.help mirrors it so the player's drawn heading stays steady.
			retour = angle*dt*params[MANIABILITE_RETOUR_ANGLE]* (vzb + (Math.abs(x) * params[MANIABILITE_RETOUR_POS]));
			if ((angle > 0) && onPiste) {
					if (isPlayer) InGame.help -= Math.min(angle, retour);
					angle = Math.max((angle - (retour)),0);
				}
			else if ((angle < 0) && onPiste) {
				if (isPlayer) InGame.help -= Math.max(angle, retour);
				angle = Math.min((angle - (retour)),0);
				}

			// Le joueur ne roule pas le long des murs sur les niveaux plats
			if (Track.level != 2 && Track.level != 5 || ! isPlayer){
				if (x >= (segment.getSizeP(mTz) - 0.4)){
					x = (float) (segment.getSizeP(mTz) - 0.4);
					if (Track.level != 2 && Track.level != 5) drawRightParticules = true;
					vzb -= (vzb*dt) * Math.sin(Math.toRadians(Math.abs(angle)));
					// lastZDie limits life loss to one point per segment while the ship scrapes a
					// wall.
					if (lastZDie != z){
						vieRestante -= 1f;

						if (isPlayer && drawRightParticules && (shipOwned[InGame.vaisseau] == 1))
							if (shipWearDegree[InGame.vaisseau] < MAX_WEAR_DEGREE && InGame.state == InGame.PLAY)
								shipWearDegree[InGame.vaisseau] += WEAR_DEGREE_SPEED;//C'est un autre systeme donc...
					}
					lastZDie = z;
					if (isPlayer) BrironixTools.vibrate();
				}
				if (x <= (segment.getSizeN(mTz) + 0.4)){
		
					x = (float) (segment.getSizeN(mTz) + 0.4);
					if (Track.level != 2 && Track.level != 5) drawLeftParticules = true;
					vzb -= (vzb*dt) * Math.sin(Math.toRadians(Math.abs(angle)));
					if (lastZDie != z){
						vieRestante -= 1f;

						if (isPlayer && drawLeftParticules && (shipOwned[InGame.vaisseau] == 1))
							if (shipWearDegree[InGame.vaisseau] < MAX_WEAR_DEGREE && InGame.state == InGame.PLAY)
								shipWearDegree[InGame.vaisseau] += WEAR_DEGREE_SPEED;	
					}
					lastZDie = z;
					if (isPlayer) BrironixTools.vibrate();
				}
			}

			if (drawExplosion1 && Brironix2D3D.mustDo(11, 50))
				drawExplosion1 = ShipFactory.changeExplosion1();

			if (drawExplosion2 && Brironix2D3D.mustDo(12, 50))
				drawExplosion2 = ShipFactory.changeExplosion2();

			//Mise à jour de la position du vaisseau
			this.avanceX(1.5f * (vzb*dt) * Math.sin(Math.toRadians(-angle)));
			this.avanceZ(1.5f * (vzb*dt) * Math.cos(Math.toRadians(-angle)));


			//Rotation
			if (isShip){
				if (angleARetourner != 0){
					if (angleARetourner > 0)
						angleARetourner = Math.max(0, angleARetourner - 0.2f * (550 - angleARetourner) * dt);
					else
						angleARetourner = Math.min(0, angleARetourner + 0.2f * (550 + angleARetourner) * dt);
					if (angleARetourner == 0)
						angleZ = 0;
				}
			}
			else if (type ==MISSILE2){
				angleARetourner += 100.5f * dt;
				if (angleARetourner > 360f) angleARetourner-=360f;

			}

			angleZ += (angleTorsion*1.5f - (angleZ))*dt*0.5;

			//Gestion de la gravitation
			float hbase = 0.1f + segment.getYBase(x, mTz);
		
			if (!onPiste){
				vyb -= 0.1f*dt;
				this.yb += vyb*dt;
			}

			else{
				vyb -= (vyb*dt)*0.05f;
				vyb -= 0.05f*dt *(yb - hbase);
				yb += vyb*dt;
				if (yb < hbase - 0.22f && yb > hbase -1.5f){
					if (isPlayer && vyb <= -0.2f && Brironix2D3D.mustDo(6, 1000))
						InGame.blam.play(-vyb);
					// A hard landing bounces back at half speed and is snapped to the resting
					// height, 0.22 below hbase.
					vyb = -vyb/2f;
					yb = hbase - 0.22f;
				}
			}
			vyb = Math.min(vyb, 0.14f);
			if (onPiste) vyb = Math.max(vyb, -1.0f);
			// A fall 15 units below the track, or 1.5 units on level 5, counts as a death; in INFINITE
			// mode the player is left far below with negative life.
			if (yb < hbase-15f || (Track.level == 5 && yb < hbase-1.5f)){//Gestion de la mort par saut.
				vyb = 0f;
				yb = hbase+2f;
				vxb = 0f;
				vzb = 0f;
				if (isPlayer && InGame.mode == InGame.INFINITE){
					vieRestante=-1f;
					if (isPlayer && (shipOwned[InGame.vaisseau] == 1))
						if (shipWearDegree[InGame.vaisseau] < MAX_WEAR_DEGREE && InGame.state == InGame.PLAY)
							shipWearDegree[InGame.vaisseau] += WEAR_DEGREE_SPEED;//C'est un autre systeme donc...
					yb = hbase-16f;
				}
				else{
					x = 0f;
					angle = 0f;
				}
			}

			if (isPlayer && InGame.gameOver && yb > hbase - 10f){
				yb = hbase - 0.22f;//on redescend
			}
				// On levels 2 and 5 the ship leaves the track once it is past either edge by 0.4
				// or sinks 1.5 below it, and falls freely from then on.
				if(Track.level == 2 || Track.level == 5){//si on est dans l'espace
					if (x > (segment.getSizeP(mTz) + 0.4) || (x < segment.getSizeN(mTz) - 0.4) || yb < hbase + -1.5f)
						onPiste = false;
					else
						onPiste = true;
				}else{
					onPiste = true;
				}




			this.majRelXYZ();

			// Gestion des missiles
			if (missileLaunched){
				// A missile more than 50 segments ahead of its owner is removed.
				if (missile.z > z+50){
					missile.nowOnZ(-1);
					missileLaunched = false;
				}
				else{
					missile.doPhysics(0,tourne,0,dt);
					for (int i = 0; i < InGame.nbConcurrents; i++){
						// A hit removes the missile and stops the target; MISSILE1 and MISSILE2
						// hits also let the player launch again.
						if (InGame.concurrents[i] != this &&  InGame.concurrents[i].collide(missile)){
							missile.nowOnZ(-1);
							missileLaunched = false;
							if (InGame.concurrents[i].z > InGame.player.z - 5 && InGame.concurrents[i].z < InGame.player.z + 50)
								InGame.expl.play(0.8f);
							InGame.concurrents[i].vzb = 0f;
							if (InGame.concurrents[i].isPlayer) BrironixTools.vibrate();
							if (missile.type == MISSILE1 || missile.type == MINES){
								InGame.concurrents[i].drawExplosion1 = true;
								ShipFactory.explosion1Part = 0;
							}
							if (missile.type == MISSILE2){
								InGame.concurrents[i].drawExplosion2 = true;
								ShipFactory.explosion2Part = 0;
							}
							if(missile.type == MISSILE1 || missile.type == MISSILE2){
								InGame.canLaunch = true;
								InGame.launchCooldown = 0;
							}
						}
					}
				}
			}

			// AI ships fire only when the player is close ahead, or within 50 segments for mines;
			// in PURSUIT mode the player must also be ahead of them, and the chance is 0.5% per frame.
			if (isShip && ! isPlayer && hasWeapon != NONE && (InGame.player.z > z - 10 || (hasWeapon == MINES && InGame.player.z > z - 50)) && (InGame.mode != InGame.PURSUIT || InGame.player.z > z) && InGame.player.z < z + 40 && ! missileLaunched && Math.random() < 0.005){
				this.launchWeapon();
			}

		}
		else {
			this.majRelXYZ();
		}
	}



	@Override
	public void draw(){
		long tempsActuel = System.currentTimeMillis();
		// These time-based wobbles are applied here and reversed at the end of draw, so the matrix
		// is back to where it started.
		float wobbleYaw = (float) (2*Math.cos(model3d.texture + (tempsActuel/2000.0)));//pour s'éloigner le bas de l'écran....
		float wobblePitch = (float) (2*Math.cos(model3d.texture + (tempsActuel/1500.0)));//pour s'éloigner le bas de l'écran....
		float wobbleRoll = (float) (5*Math.cos(model3d.texture + (tempsActuel/1500.0)));//pour s'éloigner le bas de l'écran....
		int bobY = (int) (3000*Math.cos((tempsActuel /600.0) + model3d.texture));//pour s'éloigner le bas de l'écran....

		GLES10.glBlendFunc(GLES10.GL_ONE, GLES10.GL_ONE_MINUS_SRC_ALPHA);
		if (isPlayer && !Brironix2D3D.LOW_END_DEVICE) {
			GLES10.glEnable(GLES10.GL_LIGHTING);
			GLES10.glEnable(GLES10.GL_LIGHT0);
			GLES10.glLightfv(GLES10.GL_LIGHT0, GLES10.GL_DIFFUSE, segment.type.diffuse, 0);
			GLES10.glLightfv(GLES10.GL_LIGHT0, GLES10.GL_SPECULAR, segment.type.specular, 0);
			GLES10.glLightfv(GLES10.GL_LIGHT0, GLES10.GL_AMBIENT, segment.type.ambient, 0);
			GLES10.glMaterialfv(GLES10.GL_FRONT, GLES10.GL_AMBIENT, segment.type.ambient, 0);
			GLES10.glLightModelfv(GLES10.GL_LIGHT_MODEL_AMBIENT ,segment.type.ambient, 0);
			GLES10.glMaterialf(GLES10.GL_FRONT_AND_BACK, GLES10.GL_SHININESS, 1f);
			GLES10.glMaterialfv(GLES10.GL_FRONT_AND_BACK, GLES10.GL_SPECULAR, segment.type.specular, 0);
			GLES10.glMaterialfv(GLES10.GL_FRONT_AND_BACK, GLES10.GL_DIFFUSE, segment.type.diffuse, 0);
			GLES10.glLightModelx(GLES10.GL_LIGHT_MODEL_TWO_SIDE, 1);
		}

		calcAbsXYZ();
		GLES10.glTranslatex((int)centerA.x, (int)(centerA.y+bobY), (int)centerA.z);

		GLES10.glRotatef(-angleX - wobbleYaw, 0f, 1f, 0f);

		GLES10.glRotatef(-angleY - wobblePitch, 1f, 0f, 0f);

		if (isPlayer) GLES10.glRotatef(-angle + InGame.help, 0f, 1f, 0f);
		else GLES10.glRotatef(-angle, 0f, 1f, 0f);
		GLES10.glRotatef((InGame.screenshotMode?1.5f:1)*angleZ - angleARetourner + wobbleRoll, 0f, 0f, 1f); //Rotation sur z axis
		GLES10.glRotatef(penche, 1f, 0f, 0f); //penche

		if (this.type == MINES) {
			this.model3d.draw();
			if (System.currentTimeMillis() % 250 < 100)
				flash.draw();
		}
		else if (this.type == MISSILE1){
			this.model3d.draw();
			flash.draw();
		}


		else if (this.type == MISSILE2){
			// MISSILE2 is drawn twice, 25000 above and 25000 below the centre, and the last
			// translate puts the matrix back.
			GLES10.glTranslatex(0, 25000, 0);
			this.model3d.draw();
			flash.draw();
			GLES10.glTranslatex(0, -50000, 0);
			this.model3d.draw();
			flash.draw();
			GLES10.glTranslatex(0, 25000, 0);
		}
		else{
			if (! isPlayer || ! InGame.cockpitView)
				model3d.draw();

			if (isPlayer && ! Brironix2D3D.LOW_END_DEVICE){
				GLES10.glDisable(GLES10.GL_DEPTH_TEST);
				GLES10.glDisable(GLES10.GL_LIGHTING);
			}

			if (!isPlayer || !InGame.cockpitView)
				if (!(drawExplosion2 || drawExplosion1) || isPlayer)
					if (flash != null){
						flash.draw();
						if (isPlayer && InGame.effacc > 0.1)
							flash.draw();
					}
			if (drawLeftParticules){
				leftParticules.draw();
			}
			if (drawRightParticules){
				rightParticules.draw();//à refaire
			}


			if (drawExplosion1){
				GLES10.glDisable(GLES10.GL_DEPTH_TEST);
				explosion1.draw();
			}
			if (drawExplosion2){
				GLES10.glDisable(GLES10.GL_DEPTH_TEST);
				explosion2.draw();
				vzb = 0f;
			}
			GLES10.glEnable(GLES10.GL_DEPTH_TEST);
			// The wall particles last one frame; doPhysics sets them again on each contact.
			drawLeftParticules = false;
			drawRightParticules = false;
		}
		
		
		// The rotations are undone in reverse order so the shared matrix ends unchanged.
		GLES10.glRotatef(-penche, 1f, 0f, 0f); //penche
		
		GLES10.glRotatef(-(InGame.screenshotMode?1.5f:1)*angleZ + angleARetourner - wobbleRoll, 0f, 0f, 1f); //Rotation sur z axis
		
		if (isPlayer) GLES10.glRotatef(angle - InGame.help, 0f, 1f, 0f);
		else GLES10.glRotatef(angle, 0f, 1f, 0f);

		GLES10.glRotatef(angleY + wobblePitch, 1f, 0f, 0f);

		GLES10.glRotatef(angleX + wobbleYaw, 0f, 1f, 0f);



		GLES10.glTranslatex((int)-centerA.x, (int)(-centerA.y-bobY), -(int)centerA.z);
		// This puts back the blend mode that the rest of the rendering expects, since draw changed
		// it at the start.
		GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA,GLES10.GL_ONE_MINUS_SRC_ALPHA);

	}
	
	@Override
	public void drawTransparentPart(){
		//Si le joueur est sur la piste on a une flaque...
		GLES10.glDisable(GLES10.GL_DEPTH_TEST);
		calcAbsXYZ();
		GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, texOmbre);
		if (segment != null ){//place l'ombre
			int hombre = this.segment.getYPos(x,-0.1d, mTz);
			GLES10.glTranslatex((int)centerA.x, hombre, (int)centerA.z);
			GLES10.glRotatef(-angleX,0f,1f,0f);
			GLES10.glRotatef(-segment.getAngleY(mTz),1f,0f,0f);
			GLES10.glRotatef(-angle,0f,1f,0f);
			if (onPiste && (! isPlayer || ! InGame.cockpitView))
				this.shadow.draw();
			GLES10.glRotatef(angle,0f,1f,0f);
			GLES10.glRotatef(segment.getAngleY(mTz),1f,0f,0f);
			GLES10.glRotatef(angleX,0f,1f,0f);
			GLES10.glTranslatex(-(int)centerA.x,-hombre,-(int)centerA.z);
		}
		GLES10.glEnable(GLES10.GL_DEPTH_TEST);
		
		
	}

	public void launchWeapon(){
		if (hasWeapon==MINES){
			if (isPlayer)
				InGame.minesnd.play(1);
			missile.nowOnZ(-1);
			// Any missile that is still in flight is removed first, because only one launched
			// object is tracked per ship.
			missile = mine;
			mine.nowOnZ(z);
			mine.vzb = vzb;//pour éviter la réaction...
			mine.x = x;
			mine.mTz = mTz;
			// Mines are set at a fixed height instead of the ship's yb.
			mine.yb = -0.4f;
			mine.type = hasWeapon;
			missileLaunched = true;
		}
		else if (hasWeapon == BOOST){
			// The boost sets the speed to VMAX + 0.9, which doPhysics then slowly brings back
			// down.
			vzb = 0.9f + params[VMAX];
			if (isPlayer)
				InGame.acc.play(1);
		}
		else if (hasWeapon != NONE){
			if (isPlayer || InGame.player.z < z+10){
				// The launch sound gets quieter by 0.05 for each segment between this ship and the
				// player.
				InGame.missw.play(0.7f - 0.05f * Math.abs(InGame.player.z - z));
			}
			missile.nowOnZ(-1);
			missile = missileobj;
			missile.nowOnZ(z);
			missile.vzb = vzb;
			missile.x = x;
			missile.mTz = mTz;
			missile.yb = yb;
			missile.type = hasWeapon;
			missileLaunched = true;
			if (isPlayer || z < InGame.player.z){
				yb += 0.5f;
				vyb = 0.7f;
			}
		}
		// One weapon is used per pickup; the overload below leaves hasWeapon as it is.
		hasWeapon = NONE;
	}

	public void launchWeapon(int m){
		if (m==MINES){
			if (isPlayer)
				InGame.minesnd.play(1);
			missile.nowOnZ(-1);
			missile = mine;
			mine.nowOnZ(z);
			mine.vzb = vzb;//pour éviter la réaction...
			mine.x = x;
			mine.mTz = mTz;
			mine.yb = -0.4f;
			mine.type = m;
			missileLaunched = true;
		}
		else if (m == BOOST){
			vzb = 0.9f + params[VMAX];
			if (isPlayer)
				InGame.acc.play(1);
		}
		else if (m != NONE){
			if (isPlayer || InGame.player.z < z+10){
				InGame.missw.play(0.7f - 0.05f * Math.abs(InGame.player.z - z));
			}
			missile.nowOnZ(-1);
			missile = missileobj;
			missile.nowOnZ(z);
			missile.vzb = vzb;
			missile.x = x;
			missile.mTz = mTz;
			missile.yb = yb;
			missile.type = m;
			missileLaunched = true;
			// Only this overload sets missileLaunched2.
			missileLaunched2 = true;
			if (isPlayer || z < InGame.player.z){
				yb += 0.5f;
				vyb = 0.7f;
			}
		}
	}

	public void majPrevRelXYZ(){
		// AI ships that are not ahead of the player sit 0.1 higher than the others.
		if (!isPlayer && ! (z+mTz > InGame.player.z+InGame.player.mTz)) majPreviousRelXYZ(x,-0.40d - yb,mTz, z);
		else majPreviousRelXYZ(x,-0.5d - yb, mTz, z);
		
	}

	public void majRelXYZ(){
		if (!isPlayer && ! (z+mTz>InGame.player.z+InGame.player.mTz)) majRelXYZ(x,-0.40d - yb, mTz);
		else majRelXYZ(x,-0.5d - yb, mTz);
	}
	
	public void setFlash(Flash f){
		this.flash = f;
	}

	public void setOmbre(Shadow ombre) {
		this.shadow = ombre;
	}

	/**
	 * Gives the Z distance in track units between two points that may be on neighbouring segments.
	 * Across a segment boundary it adds the part of each segment between the point and the
	 * boundary, so it is always positive when z1 differs from z2.
	 */
	private double calcDifZ(Point3 centre1, int z1, Point3 centre2, int z2){
		double difz;
		//Calcul des distances realistes
		if (z1 == z2){
			// On the same segment, the segment length is taken at the mean X of the two points.
			double sizeSeg = Track.getSegments(z1).relativeTailleZ(0.5f*(float)(centre1.x + centre2.x));
			difz = sizeSeg * (centre1.z - centre2.z);
		}
		else if (z1 > z2){
			difz = (Track.getSegments(z1).relativeTailleZ((float)centre1.x) * centre1.z)
			+(Track.getSegments(z2).relativeTailleZ((float)centre2.x) * (1d - centre2.z));
		}		
		else {
			difz = (Track.getSegments(z1).relativeTailleZ((float)centre1.x) * (1d - centre1.z))
			+(Track.getSegments(z2).relativeTailleZ((float)centre2.x) * centre2.z);
		}
		return difz;
	}

}
